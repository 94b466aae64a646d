/*
 * Shows the loaded promotion image over a background, with a button below it. Tapping either the
 * button or the image calls game.openPackage with the promoted package and a new CrosswordScreen.
 * The constructor needs the loader to already hold its image, because it turns that bitmap into a
 * texture straight away.
 */
package com.jaltanix.TamilCrossword;

import com.jaltanix.framework.Game;
import com.jaltanix.framework.Graphics;
import com.jaltanix.framework.Input;
import com.jaltanix.framework.Image;
import com.jaltanix.framework.Screen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PromoScene extends Screen
{
	private int centerX = 0;
	private PromoLoader promo;
	private Image promoTexture;
	private ArrayList<PromoSprite> promoSprites;

	public PromoScene(Game engine, PromoLoader promo)
	{
		super(engine);
		this.promo = promo;
		promoTexture = engine.getGraphics().newPixmap(this.promo.getPromoImage(), Graphics.PixmapFormat.ARGB4444);
		
		// Centers the image across an 800-wide layout: a 500-wide image gives (800 - 500) / 2 =
		// 150.
		centerX = (800 - promoTexture.getWidth())/2;
		
		// Runs after centerX is set, because the image sprite is placed at that x.
		createSprites();
	}

	private void createSprites()
	{
		promoSprites = new ArrayList<PromoSprite>();
		promoSprites.add(new PromoSprite(Assets.promoButton, null, 260, 1180, new ClickListener()
		{
			@Override
			public void onClick(Input.TouchEvent touch)
			{
			    game.openPackage(promo.getPromoPackage(), new CrosswordScreen(game));	
			}
		}));		
		promoSprites.add(new PromoSprite(promoTexture, null, centerX, 220, new ClickListener()
		{
			@Override
			public void onClick(Input.TouchEvent touch)
			{
			    game.openPackage(promo.getPromoPackage(), new CrosswordScreen(game));	
			}
		}));
	}
	
	@Override
	public void update(float deltatime)
	{		
		// Detect touch events
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();		
		for (int j = 0; j < len; j++)
		{
			Input.TouchEvent touchEvent = touchEvents.get(j);
			for (int i = 0; i < promoSprites.size(); i++)
			{
				PromoSprite sprite = promoSprites.get(i);
				// The first sprite hit takes the touch, and break keeps the touch from reaching a
				// second sprite.
				if (sprite.isHit(touchEvent))
				{											
					try
					{
						sprite.onTouch(touchEvent);
					}
					catch (IOException e) 
					{
						// A failing onTouch is only logged, so the scene stays on screen.
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}

	@Override
	public void paint(float deltatime)
	{
		Graphics g = game.getGraphics();

		g.drawImage(Assets.promoBackground, 0, 0);		
		for (int i = 0; i < promoSprites.size(); i++)
		{
			promoSprites.get(i).draw(g, deltatime);
		}
	}

	@Override
	public void pause()
	{
	}
	
	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
	}


}
