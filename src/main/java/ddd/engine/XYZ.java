/*
 * Holds three public double coordinates: x, y and z.
 */
package ddd.engine;

public class XYZ
{
	public double x, y, z;
}
