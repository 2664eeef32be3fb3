package Steerings;

import SteeringProperties.SteeringProperties_2;

import javax.vecmath.Vector3d;

/** One steering behaviour: the force it adds to the bot's velocity in this logic tick. */
interface ISteering {

	Vector3d run(Vector3d velocity, SteeringProperties_2 properties);
}
