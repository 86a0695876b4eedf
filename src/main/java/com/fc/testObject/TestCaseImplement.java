/*
 * Stores test case values in a public int array, either new and zeroed or the caller's own array,
 * so set writes through to it.
 */
package com.fc.testObject;

public class TestCaseImplement implements TestCase {
	public int[] data;

	public TestCaseImplement(int length) {
		this.data = new int[length];
	}

	public TestCaseImplement(int[] data) {
		this.data = data;
	}

	public int[] getData() {
		return data;
	}

	public void set(int index, int value) {
		data[index] = value;
	}
}
