package app.practice;

public class SpringAnimation extends MotionBase {
    private float stiffness;
    private float damping;
    private float friction;
        
    /**
     * Spring force plus damping while displaced. At exactly zero displacement, only friction slows
     * the motion.
     */
    private float computeAcceleration(){
        float acceleration;
        float pd = getDisplacement();
        if (pd != 0.0) {
            acceleration = (stiffness * pd) - (damping * velocity);
        }
        else {
            acceleration = -friction * velocity;
        }
        return acceleration;
    }

    @Override
    protected void integrate(int deltaTime) { 
        // deltaTime is in milliseconds, so 16 ms becomes 0.016 s.
        float deltaTimeSeconds = deltaTime / 1000f;
        float a = computeAcceleration();
        // Position uses the acceleration from the start of the step, and velocity is updated only
        // afterwards.
        this.position = this.position + ((velocity * deltaTimeSeconds) + (0.5f * a * deltaTimeSeconds * deltaTimeSeconds));
        velocity = velocity + (a * deltaTimeSeconds);
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    public void setSpring(float k, float dc) {
        this.stiffness = k;
        // dc acts as a damping ratio for unit mass: dc=1 gives 2*sqrt(k). For example, k=100 and
        // dc=0.5 gives 0.5*2*10=10.
        damping = dc * 2 * (float)Math.sqrt(k);
    }



}
