package com.jaltanix.TamilCrossword;

import com.jaltanix.framework.Graphics;

/**
 * A stroke from (x1, y1) to (x2, y2) with its width; draw passes them unchanged to drawLine along
 * with the colour.
 */
public class SpriteRegion
{
	public int x2;
	public int y2;
	public int x1;
	public int y1;
	public float width;

	public SpriteRegion(int x1, int y1, int x2, int y2, float width)
	{					
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.width = width;
	}

	public void draw(Graphics g, int color)
	{
		g.drawLine(x1, y1, x2, y2, color, width);	
	}
}
