/*
 * Base for the per-axis motions of a fling: ZoomPanView calls step once per frame, the subclass
 * moves position and velocity in integrate, and ZoomPanView treats the motion as settled only when
 * both velocity and getDisplacement are near zero.
 */
package app.practice;

/**
 * One-dimensional motion: a position and a velocity (units per second) inside an allowed range.
 * Subclasses move them in integrate; step advances the motion by one time step.
 */
public abstract class MotionBase {
    protected float position;
    protected float velocity;
    /**
     * min and max start at 0, so until setRange is called any position other than 0 counts as
     * displaced.
     */
    private float min;
    private float max;

    /**
     * How far the position lies outside the range, signed towards the range: positive below min,
     * negative above max, 0 inside. For example, range 0..1 with position 1.2 gives -0.2.
     */
    public float getDisplacement()
    {
        if (position < min) {
            return min - position;
        }
        if (position > max) {
            return max - position;
        }
        return 0;
    }

    /**
     * deltaTime is in milliseconds.
     */
    public void step(int deltaTime)
    {
        // The milliseconds are passed on unchanged; turning them into seconds for the per-second
        // velocity is up to integrate.
        integrate(deltaTime);
    }

    protected abstract void integrate(int deltaTime);

    public float getPosition() {
        return position;
    }

    public float getVelocity() {
        return velocity;
    }

    public void setPosition(float position)
    {
        this.position = position;
    }

    public void setVelocity(float velocity)
    {
        this.velocity = velocity;
    }

    public void setRange(float min, float max)
    {
        this.min = min;
        this.max = max;
    }
}
