package com.jaltanix.TamilCrossword;

import com.jaltanix.framework.Graphics;

/**
 * A source rectangle in a texture plus a scale; draw passes them unchanged to drawLine along
 * with the priority.
 */
public class SpriteRegion
{
	public int width;
	public int height;
	public int sourceX;
	public int sourceY;
	public float scale;

	public SpriteRegion(int x, int y, int width, int height, float scale)
	{					
		this.sourceX = x;
		this.sourceY = y;
		this.width = width;
		this.height = height;
		this.scale = scale;
	}

	public void draw(Graphics g, int priority)
	{
		g.drawLine(sourceX, sourceY, width, height, priority, scale);	
	}
}
