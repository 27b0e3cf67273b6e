/*
 * Advances a one-dimensional motion over time. While the value is displaced, a damped spring
 * accelerates it; once the displacement is exactly zero, only friction slows it. Each integrate
 * call applies a constant acceleration over the step and updates the position and velocity
 * inherited from MotionBase.
 */
package app.practice;

public class SpringAnimation extends MotionBase {
    private float stiffness;
    private float damping;
    private float friction;
        
    private float computeAcceleration(){
        float acceleration;
        float displacement = getDisplacement();
        // Only an exact zero, not a near-zero value, switches to pure friction.
        if (displacement != 0.0) {
            acceleration = (stiffness * displacement) - (damping * velocity);
        }
        else {
            acceleration = -friction * velocity;
        }
        return acceleration;
    }

    @Override
    protected void integrate(int deltaTime) { 
        // deltaTime is in milliseconds, and the acceleration comes from the state at the start of
        // the step. For example, a 100 ms step with velocity 2 and acceleration 10 moves position
        // by 2*0.1 + 0.5*10*0.01 = 0.25 and raises velocity to 3.
        float deltaTimeSeconds = deltaTime / 1000f;
        float acceleration = computeAcceleration();
        this.position = this.position + ((velocity * deltaTimeSeconds) + (0.5f * acceleration * deltaTimeSeconds * deltaTimeSeconds));
        velocity = velocity + (acceleration * deltaTimeSeconds);
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    public void setSpring(float stiffness, float dampingRatio) {
        this.stiffness = stiffness;
        // A damping ratio for unit mass: dampingRatio=1 gives 2*sqrt(stiffness). For example,
        // stiffness=100 and dampingRatio=0.5 gives 0.5*2*10=10.
        damping = dampingRatio * 2 * (float)Math.sqrt(stiffness);
    }



}
