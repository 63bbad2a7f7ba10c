/*
 * Holds a mutable width and height pair that compares by value and has a partial size ordering.
 */
package com.sysabex.sdk.view;

public class Size
{
	public static final int AVATAR_SIDE_SIZE = 35;

	private int _width;
	private int _height;
	
	public Size() {}
	
	public Size(int width, int height) {
		_width = width;
		_height = height;
	}
	
	public void setWidth(int width) {
		_width = width;
	}
	
	public void setHeight(int height) {
		_height = height;
	}
	
	public int getHeight() {
		return _height;
	}
	
	public int getWidth() {
		return _width;
	}
	
	@Override
	public boolean equals(Object object) {
		if(object == null || !(object instanceof Size))
			return false;
		
		Size size = (Size)object;
		
		if(_height == size._height && _width == size._width)
			return true;
		else
			return false;
	}

	@Override
	public int hashCode() {
		// For example, width 2 and height 3 hash to 65.
		return 31 * _width + _height;
	}
	
	/**
	 * Returns 0 when both sides match and -1 only when both sides are strictly smaller; otherwise,
	 * including null, it returns 1, so 10x20 against 15x10 gives 1.
	 */
	public int compare(Size size) {
		int result = 1;
		
		if(size == null)
			return result;
		
		if(_height == size._height && _width == size._width)
			result = 0;
		else if(_height < size._height && _width < size._width)
			result = -1;
		
		return result;
	}
}
