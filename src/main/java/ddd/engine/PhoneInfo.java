/*
 * Holds package-private device strings, a screen height and width, and a DISPLAY_SIZE constant.
 */
package ddd.engine;

public class PhoneInfo
{
	String model;
	String carrier;
	String mdn;
	int height;
	int width;

	static final int DISPLAY_SIZE = 1;
};
