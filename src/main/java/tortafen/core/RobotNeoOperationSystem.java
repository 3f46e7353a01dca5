package tortafen.core;

/**
 * The robot class on Core: a robot extends it, attaches its modules and runs them.
 */
public abstract class RobotNeoOperationSystem extends Core {

	public boolean isShoot() {
		return opt_shootgun;
	}

	/**
	 * The robot counts as moving only when at least one Wheels is attached.
	 */
	public boolean isMove() {
		return !motor.wheels.isEmpty();
	}
}
