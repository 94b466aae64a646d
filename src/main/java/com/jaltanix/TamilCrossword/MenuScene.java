/*
 * Shows the main menu and turns touches into a choice of level and puzzle before starting a
 * crossword. update hands each touch to the first button in the list that reports a hit, and paint
 * draws the background and then every button. The mode buttons (values 1, 3 and 4) and the seven
 * page buttons each form a radio group. Each listener records its value, resets the other buttons
 * in its group and disables itself. The start button later builds a CrosswordScreen from the
 * current mode and selectedPage, and every third start goes through an interstitial.
 */
package com.jaltanix.TamilCrossword;

import android.os.Handler;
import android.os.Looper;

import com.jaltanix.framework.Game;
import com.jaltanix.framework.Graphics;
import com.jaltanix.framework.Input;
import com.jaltanix.framework.Screen;

import java.util.ArrayList;
import java.util.List;

public class MenuScene extends Screen
{
	protected boolean active = true;
	protected int transitionDelay = 2000;
	/**
	 * List order sets priority: update gives a touch to the first button here that reports a hit,
	 * and paint draws later buttons over earlier ones.
	 */
	ArrayList<MenuButton> buttons = null;
	
	/**
	 * The level passed to the crossword screen. Only 1, 3 and 4 are ever assigned, and it starts
	 * at 1 to match mode1Button being shown pressed.
	 */
	private int mode = 1;
	/**
	 * Puzzle number from 1 to 7. It starts at 1 to match page1Button, which is pressed and
	 * disabled at construction.
	 */
	private int selectedPage = 1;
	boolean selectionMade = false;

	/**
	 * Each listener reads these final fields when it is clicked, and by then the constructor has
	 * assigned all of them.
	 */
	final MenuButton mode1Button;
	final MenuButton mode3Button;
	final MenuButton mode4Button;
	final MenuButton page1Button;
	final MenuButton page2Button;
	final MenuButton page3Button;
	final MenuButton page4Button;
	final MenuButton page5Button;
	final MenuButton page6Button;
	final MenuButton page7Button;
	
	public MenuScene(final Game engine)
	{
		super(engine);
		buttons = new ArrayList<MenuButton>();
		buttons.add(new MenuButton(Assets.startButtonNormal, Assets.startButtonPressed, 330, 1150, 400, 100, new ClickListener()
		{
			@Override
			public void onClick(Input.TouchEvent touch)
			{
				// The screen switch is posted to the main looper and runs 100 ms later; mode and
				// selectedPage are read at that moment, not at tap time. The button stays disabled
				// so a second tap in between posts no second switch.
				((MenuButton) touch.target).setEnabled(false);
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() 
				{
	                @Override
	                public void run() 
	                {
	            		CrosswordScreen crosswordScreen = new CrosswordScreen(engine);
	        			crosswordScreen.setLevel(mode);
	        			crosswordScreen.setPuzzle(selectedPage);
	        			// The counter is static, so it keeps counting across new menu instances.
	        			// Starts 1 and 2 switch directly, start 3 shows an interstitial, then
	        			// start 6, and so on. saveSettings does not store this counter.
	        			GameSettings.interstitialCounter++;
	        			if (GameSettings.interstitialCounter % 3 == 0)
	        			{
	        				engine.setScreenWithInterstitial(crosswordScreen);
	        			}
	        			else
	        			{
	        				engine.setScreen(crosswordScreen);
	        			}
	                }
	            }, 100);
			}
		}));

		mode1Button = new MenuButton(Assets.mode1Normal, Assets.mode1Pressed, 320, 1000, 190, 54, new ClickListener()
		{
			@Override
			public void onClick(Input.TouchEvent touch)
			{
				if (touch.target != null)
				{
					MenuButton btn = (MenuButton) touch.target;
					// Acts only when the button reports STATE_PRESSED after the touch, so a touch
					// that leaves it in another state changes neither the mode nor the other
					// buttons.
					if (btn.getState() == MenuButton.STATE_PRESSED)
					{
						mode = 1;
						// Resetting the other two buttons and disabling this one makes the group
						// work like radio buttons: one mode stays selected and cannot be tapped
						// off.
						mode3Button.reset();
						mode4Button.reset();
						mode1Button.setEnabled(false);
					}
				}
			}
		});
		// Shown pressed to match mode = 1, but left enabled, unlike page1Button below.
		mode1Button.setState(MenuButton.STATE_PRESSED);
		buttons.add(mode1Button);

		mode3Button = new MenuButton(Assets.mode3Normal, Assets.mode3Pressed, 535, 1000, 190, 54, new ClickListener()
		{
			@Override
			public void onClick(Input.TouchEvent touch)
			{
				if (touch.target != null)
				{
					MenuButton btn = (MenuButton) touch.target;
					if (btn.getState() == MenuButton.STATE_PRESSED)
					{
						mode = 3;
						mode1Button.reset();
						mode4Button.reset();
						mode3Button.setEnabled(false);
					}
				}
			}
		});
		buttons.add(mode3Button);

		mode4Button = new MenuButton(Assets.mode4Normal, Assets.mode4Pressed, 120, 1000, 190, 54, new ClickListener()
		{
			@Override
			public void onClick(Input.TouchEvent touch)
			{
				if (touch.target != null)
				{
					MenuButton btn = (MenuButton) touch.target;
					if (btn.getState() == MenuButton.STATE_PRESSED)
					{
						mode = 4;
						mode1Button.reset();
						mode3Button.reset();
						mode4Button.setEnabled(false);
					}
				}
			}
		});
		buttons.add(mode4Button);

		page1Button = new MenuButton(Assets.page1Normal, Assets.page1Pressed, 190, 50, 410, 88, new ClickListener()
		{
			@Override
			public void onClick(Input.TouchEvent touch)
			{
				// Page listeners have no state check: any touch routed here selects the page,
				// resets the six other page buttons and disables this one.
				selectedPage = 1;
				page2Button.reset();
				page3Button.reset();
				page4Button.reset();
				page5Button.reset();
				page6Button.reset();
				page7Button.reset();
				page1Button.setEnabled(false);
			}
		});
		page1Button.setState(MenuButton.STATE_PRESSED);
		// Disabled as well as pressed, so the first page behaves as if it had already been tapped.
		page1Button.setEnabled(false);
		buttons.add(page1Button);		
		
		page2Button = new MenuButton(Assets.page2Normal, Assets.page2Pressed, 190, 175, 410, 88, new ClickListener()
		{
			@Override
			public void onClick(Input.TouchEvent touch)
			{
				selectedPage = 2;
				page1Button.reset();
				page3Button.reset();
				page4Button.reset();
				page5Button.reset();
				page6Button.reset();
				page7Button.reset();
				page2Button.setEnabled(false);
			}
		});
		buttons.add(page2Button);

		page3Button = new MenuButton(Assets.page3Normal, Assets.page3Pressed, 190, 300, 410, 88, new ClickListener()
		{
			@Override
			public void onClick(Input.TouchEvent touch)
			{
				selectedPage = 3;
				page2Button.reset();
				page1Button.reset();
				page4Button.reset();
				page5Button.reset();
				page6Button.reset();
				page7Button.reset();
				page3Button.setEnabled(false);
			}
		});
		buttons.add(page3Button);
		
		page4Button = new MenuButton(Assets.page4Normal, Assets.page4Pressed, 190, 425, 410, 88, new ClickListener()
		{
			@Override
			public void onClick(Input.TouchEvent touch)
			{
				selectedPage = 4;
				page2Button.reset();
				page3Button.reset();
				page1Button.reset();
				page5Button.reset();
				page6Button.reset();
				page7Button.reset();
				page4Button.setEnabled(false);
			}
		});
		buttons.add(page4Button);
		
		page5Button = new MenuButton(Assets.page5Normal, Assets.page5Pressed, 190, 550, 410, 88, new ClickListener()
		{
			@Override
			public void onClick(Input.TouchEvent touch)
			{
				selectedPage = 5;
				page2Button.reset();
				page3Button.reset();
				page4Button.reset();
				page1Button.reset();
				page6Button.reset();
				page7Button.reset();
				page5Button.setEnabled(false);
			}
		});
		buttons.add(page5Button);

		page6Button = new MenuButton(Assets.page6Normal, Assets.page6Pressed, 190, 675, 410, 88, new ClickListener()
		{
			@Override
			public void onClick(Input.TouchEvent touch)
			{
				selectedPage = 6;
				page2Button.reset();
				page3Button.reset();
				page4Button.reset();
				page5Button.reset();
				page1Button.reset();
				page7Button.reset();
				page6Button.setEnabled(false);
			}
		});
		buttons.add(page6Button);

		page7Button = new MenuButton(Assets.page7Normal, Assets.page7Pressed, 190, 795, 410, 88, new ClickListener()
		{
			@Override
			public void onClick(Input.TouchEvent touch)
			{
				selectedPage = 7;
				page2Button.reset();
				page3Button.reset();
				page4Button.reset();
				page5Button.reset();
				page6Button.reset();
				page1Button.reset();
				page7Button.setEnabled(false);
			}
		});		
		buttons.add(page7Button);

	}

	@Override
	public void pause()
	{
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
			for (int i = 0; i < buttons.size(); i++)
			{
				MenuButton button = buttons.get(i);
				// isHit decides which button takes the event, and break stops the same touch from
				// reaching a second, overlapping button.
				if (button.isHit(touchEvent))
				{
					button.onTouch(touchEvent);
					selectionMade = true;
					break;
				}
			}
		}
	}

	@Override
	public void resume()
	{		
	}

	@Override
	public void paint(float deltatime)
	{
		Graphics g = game.getGraphics();
		// The background is drawn first so that the buttons drawn after it appear on top.
		g.drawImage(Assets.menuBackground, 0, 0);
		for (int i = 0; i < buttons.size(); i++)
		{
			buttons.get(i).draw(g);
		}
	}

	@Override
	public void dispose()
	{
		
	}
}
