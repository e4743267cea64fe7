/*
 * Stand-in for Jacob (the Java-COM bridge) and the Office/COM hosts it drives: one value handed
 * to or returned from a dispatch call.
 */
package com.jacob.com;

public class Variant {

	private final Object value;

	public Variant(Object value) {
		this.value = value instanceof Variant ? ((Variant) value).value : value;
	}

	public Variant(boolean value) {
		this.value = Boolean.valueOf(value);
	}

	public Variant(int value) {
		this.value = Integer.valueOf(value);
	}

	public Variant(float value) {
		this.value = Float.valueOf(value);
	}

	public Variant(double value) {
		this.value = Double.valueOf(value);
	}

	/** The plain Java value held: null, a String, Number, Boolean or Dispatch. */
	public Object getValue() {
		return value;
	}

	public Dispatch toDispatch() {
		if (value instanceof Dispatch) {
			return (Dispatch) value;
		}
		throw new IllegalStateException("Variant is not a dispatch: " + value);
	}

	public Dispatch getDispatch() {
		return toDispatch();
	}

	public int getInt() {
		return (int) number();
	}

	public float getFloat() {
		return (float) number();
	}

	public boolean getBoolean() {
		return Dispatch.bool(value, false);
	}

	private double number() {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? -1 : 0;
		}
		if (value instanceof String) {
			return Double.parseDouble(((String) value).trim());
		}
		throw new IllegalStateException("Variant is not a number: " + value);
	}

	public String toString() {
		return value == null ? "null" : value.toString();
	}
}
