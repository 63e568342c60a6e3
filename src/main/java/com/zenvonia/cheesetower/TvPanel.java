/*
 * Turns swipes and taps on the main-menu TV into channel changes and stage entry. onTouchEvent
 * records where a press starts, and on release processMovement sorts the gesture into a tap, a
 * right swipe or a left swipe. The turn methods step tvView's action through kids, normal, expert,
 * insane and newlevels, move the choose button, and ask setUnlockView whether to show the lock
 * overlay. Locking compares the summed level stars with 30, 70 or 120 and checks a per-stage
 * first-touch flag in GamePreference. The entered stage is kept in a static field that getStageNum
 * reads.
 */
package com.zenvonia.cheesetower;

import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenvonia.cheesetower.other.GamePreference;
import com.zenvonia.cheesetower.sound.AudioController;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.ui.Panel;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.util.MotionHelper;

public class TvPanel extends Panel{

	/**
	 * These views are looked up from main's menu view by initView, not created here; setUnlockView
	 * treats a null cheesexview as a sign that the lookup has not run yet.
	 */
	private AnimationView cheesexview,mShapeView;
	private AnimationView tvSnowview;
	private AnimationView choosebutton;
	private AnimationView lockview;
	private TextView mUnlockNumView;
	/**
	 * Layout params of the choose button; each channel change rewrites rx: -106 kids, -56 normal,
	 * -5 expert, 46 insane, 97 newlevels.
	 */
	private LayoutParams lpchoosebtn;
    private AnimationView tvView;
    private MainActivity main;
    /**
     * X of the last ACTION_DOWN, compared with the ACTION_UP x in processMovement.
     */
    private float fromx;
    /**
     * Static so getStageNum can read it without a panel instance; 0 until a stage is entered, then
     * 1 to 4.
     */
    private static int stageNum = 0;
    private boolean bunlocktrailerend;
    
    /**
     * Total stars needed for the normal, expert and insane channels, compared with the sum from
     * getPassLevelStar.
     */
    public final int ToNormalNum = 30;
    public final int ToExpertNum = 70;
    public final int ToInsanceNum = 120;
    
	public TvPanel(IContext context, AttributeSet attrs,MainActivity mainactivity) {
		super(context, attrs);
		
		main = mainactivity;
	}
	
	 @Override
	    public boolean onTouchEvent(MotionHelper event)
	    {
		 	// True is returned for every action, so the panel consumes the whole gesture; moves
		 	// are ignored and only down and up count.
		 	switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				
				fromx = event.getX();
							
				break;
			case MotionEvent.ACTION_UP:
						
				processMovement(event.getX());				
				
				break;
			default:
	          	      				
				break;
			}       
	        return true;
	    }
	    
	private int getPassLevelStar() {
		
    	// Adds the stars of every level; an empty array gives 0, which leaves all three thresholds
    	// unmet.
    	int[] stars = GamePreference.getInstance(main).getLevelStar();
    	int starsCount = 0;
    	for(int i=0; i<stars.length; i++) {
    		starsCount += stars[i];
    	}
    	return starsCount;
	}
	
	// Hides the lock overlay once the stage is unlocked and has been opened, otherwise shows it
	private void setUnlockView(int count, int tvpanelnum)
	{
		if(cheesexview == null)
		{
			initView();
		}
		
		// && binds tighter than ||, so this means enough stars and the flag of the panel
		// tvpanelnum; e.g. 45 stars with the normal flag set hides the overlay on panel 2, while
		// panel 3 needs 70 and shows it.
		if (getPassLevelStar() >= count
				// Go to TV-2
				&& (tvpanelnum == 2 && GamePreference.getInstance(main).getNormalFirstTouch()
				// Go to TV-3
				|| tvpanelnum == 3 && GamePreference.getInstance(main).getExpertFirstTouch()
				// Go to TV-4
				|| tvpanelnum == 4 && GamePreference.getInstance(main).getInsanceFirstTouch()))
		{
			setShadowInvisible();
		}
		else
		{
			
			// Alpha is set back to 1 before showing, so a lowered alpha from earlier does not
			// leave the overlay faint.
			cheesexview.setAlpha(1f);
			cheesexview.setVisible(true);

			lockview.setVisible(true);
			lockview.setAlpha(1f);
			lockview.changeAction(R.id.lock);
			
			mShapeView.setVisible(true);
		
			mUnlockNumView.setAlpha(1f);
			mUnlockNumView.setVisible(true);
			// The text is the threshold itself, not the number of stars still missing.
			mUnlockNumView.setText(""+count);
		}
		
	}
	
	/**
	 * Alphas go back to 1 while hidden, so the views are fully opaque the next time they are
	 * shown.
	 */
	private void setShadowInvisible()
	{
		cheesexview.setAlpha(1f);
		lockview.setAlpha(1f);
		mUnlockNumView.setAlpha(1f);
		
		cheesexview.setVisible(false);
		lockview.setVisible(false);
		mShapeView.setVisible(false);
		mUnlockNumView.setVisible(false);
	}
	
	public void turnLeft()
	{
		// Run on every turn so each view reference is set before the switch uses it.
		initView();
		
		lpchoosebtn = choosebutton.getLayoutParams();
		// Kept only when the current action matches no case.
		lpchoosebtn.rx = -106f;
		 
		 switch (tvView.getAction()) {
			case R.id.kids:
				
				tvView.changeAction(R.id.normal);
				lpchoosebtn.rx = -56f;		
				
				setUnlockView(ToNormalNum, 2);
				
				break;
			case R.id.expert:

				tvView.changeAction(R.id.insane);
				lpchoosebtn.rx = 46f;
								
				setUnlockView(ToInsanceNum, 4);
				
				break;
			// Newlevels is the last channel: the action stays, and since it has no threshold the
			// overlay is just hidden.
			case R.id.newlevels:
				lpchoosebtn.rx = 97f;
				
				cheesexview.setVisible(false);
				lockview.setVisible(false);
				mShapeView.setVisible(false);
				mUnlockNumView.setVisible(false);
				
				break;
			case R.id.normal:

				tvView.changeAction(R.id.expert);
				lpchoosebtn.rx = -5f;
				
				setUnlockView(ToExpertNum, 3);
							
				break;
			case R.id.insane:
				
				tvView.changeAction(R.id.newlevels);	
				lpchoosebtn.rx = 97f;
				
				cheesexview.setVisible(false);
				lockview.setVisible(false);
				mShapeView.setVisible(false);
				mUnlockNumView.setVisible(false);	
				
				break;
			
			}
		 tvSnowview.setVisible(false);
	}
	
	/**
	 * Mirror of turnLeft, heading toward kids; at kids no case matches, so the action stays and rx
	 * keeps the -106 default.
	 */
	private void turnRight()
	{
		
		initView();
		
		 lpchoosebtn = choosebutton.getLayoutParams();
		 lpchoosebtn.rx = -106f;
		
		 switch (tvView.getAction()) {
			case R.id.expert:
				
				tvView.changeAction(R.id.normal);
				lpchoosebtn.rx = -56f;		
				
				setUnlockView(ToNormalNum, 2);
				
				break;
			case R.id.newlevels:

				tvView.changeAction(R.id.insane);
				lpchoosebtn.rx = 46f;
									
				setUnlockView(ToInsanceNum, 4);

				break;
			case R.id.normal:

				tvView.changeAction(R.id.kids);
				lpchoosebtn.rx = -106f;
								
				// Kids has no star threshold, so the overlay is hidden directly instead of going
				// through setUnlockView.
				cheesexview.setVisible(false);
				lockview.setVisible(false);
				mShapeView.setVisible(false);
				mUnlockNumView.setVisible(false);
				
				break;
			case R.id.insane:
			
				tvView.changeAction(R.id.expert);
				lpchoosebtn.rx = -5f;
				
				setUnlockView(ToExpertNum, 3);
				
				break;
			}
	}
	
    
	private void processMovement(float to)	
	{
		// Under 10 px counts as a tap; e.g. down at 200 and up at 206 enters the stage, while up
		// at 150 is a left swipe.
		if (Math.abs(to-fromx) < 10f)
		{
			
			// Once a left swipe has set this flag, each later tap also hides main's
			// first-turn-left view.
			if (GamePreference.getInstance(main).getFirstTurnLeft())
			{					
				main.setFirstTurnLeftViewVisible(false);			
			}	
			
			toChooseStage();			
		}
		else
		{		
			if (to-fromx>0)
			{			
				processRight();				
			}
			else
			{			
				processLeft();
			}
		}
	}
	
    /**
     * Plays sound 110 when sound is on and the snow trailer, then records that a left turn has
     * happened, before stepping.
     */
    public void processLeft()
    {
    	//play voice
		if (GamePreference.getInstance(main).getSoundOn())
		{
			
		    AudioController.getInstance(main).playSound(110, false);
		}
		
		main.playTrailer(R.id.trailer_play_tv_snow);
   	 	
   	    GamePreference.getInstance(main).setFirstTurnLeft(true);
   	    turnLeft();
   	
    }  
    
    
    private void processRight()
    {
    	//play voice
		if (GamePreference.getInstance(main).getSoundOn())
		{			
		    AudioController.getInstance(main).playSound(110, false);
		}
		
		
		main.playTrailer(R.id.trailer_play_tv_snow);
		
	    turnRight();
	    
    }  
    	
    /**
     * Refreshes the overlay for the current channel without changing it; kids and newlevels match
     * no case and are left as they are.
     */
    public void setUnlockView()
    {
    	tvView = (AnimationView) main.getUIMainmenuzView()
				.findViewById(R.id.tvanimation);
    	
    	switch (tvView.getAction()) {
		case R.id.expert:
			setUnlockView(ToExpertNum, 3);
			break;
		case R.id.normal:	
			setUnlockView(ToNormalNum, 2);
			break;
		case R.id.insane:
			setUnlockView(ToInsanceNum, 4);
			break;		
		}
    }
    
    private void toChooseStage()
    {
    	tvView = (AnimationView) main.getUIMainmenuzView()
				.findViewById(R.id.tvanimation);
		// When a channel has enough stars it still takes two taps: the first plays the open-lock
		// trailer and sets the first-touch flag, and the next one enters the chooser. With too few
		// stars, only sound 118 plays.
		switch (tvView.getAction()) {
			// Kids is never locked, so the first tap enters it.
			case R.id.kids:		
				//play voice
				if (GamePreference.getInstance(main).getSoundOn())
				{					
				    AudioController.getInstance(main).playSound(109, false);					
				}
				gotoChooseLevel1();
				break;
			case R.id.expert:		
				
				
				if (getPassLevelStar() >= ToExpertNum)
				{			
					//play key sound
					if (GamePreference.getInstance(main).getSoundOn())
					{				
					    AudioController.getInstance(main).playSound(109, false);				
					}
					
					if(GamePreference.getInstance(main).getExpertFirstTouch())
					{
						// The lock animation is reset and the overlay hidden before the chooser
						// opens.
						lockview.changeAction(R.id.lock);
						setShadowInvisible();
						gotoChooseLevel3();
					}
					else
					{
						main.playTrailer(R.id.trailer_open_lock);	
						GamePreference.getInstance(main).setExpertFirstTouch();
					}
				}
				else
				{
					//play key sound
					if (GamePreference.getInstance(main).getSoundOn())
					{						
					    AudioController.getInstance(main).playSound(118, false);						
					}
				}
				
			
				break;
			case R.id.normal:		
				
				if (getPassLevelStar() >= ToNormalNum)
				{					
					//play key sound
					if (GamePreference.getInstance(main).getSoundOn())
						{					
					    	AudioController.getInstance(main).playSound(109, false);					
						}
					
					if(GamePreference.getInstance(main).getNormalFirstTouch())
					{
						lockview.changeAction(R.id.lock);
						setShadowInvisible();
						gotoChooseLevel2();
					}
					else
					{	
						main.playTrailer(R.id.trailer_open_lock);
						GamePreference.getInstance(main).setNormalFirstTouch();
					}	
				}
				else
				{
					//play key sound
					if (GamePreference.getInstance(main).getSoundOn())
					{	
				    	AudioController.getInstance(main).playSound(118, false);						
					}
				}
			
				
				break;
			case R.id.insane:	
				

				if (getPassLevelStar() >= ToInsanceNum)
				{					
					//play key sound
					if (GamePreference.getInstance(main).getSoundOn())
					{				
				    	AudioController.getInstance(main).playSound(109, false);					
					}
					
					if(GamePreference.getInstance(main).getInsanceFirstTouch())
					{
						lockview.changeAction(R.id.lock);
						setShadowInvisible();
						gotoChooseLevel4();
					}
					else
					{
						main.playTrailer(R.id.trailer_open_lock);
						GamePreference.getInstance(main).setInsanceFirstTouch();
					}
				}
				else
				{
					//play key sound
					if (GamePreference.getInstance(main).getSoundOn())
					{					
				    	AudioController.getInstance(main).playSound(118, false);					
					}
				}
			
				break;
			}
    }           

    /**
     * Each gotoChooseLevel does the same steps in order: store stageNum, have main fill the cheese
     * total, loading image and level buttons, then play the transition trailer and focus that
     * chooser panel.
     */
    private void gotoChooseLevel1()
    {	
    
    	stageNum = 1;
    	
    	main.setTotalCheese1();
    	main.setLoadingImage1();
    	
    	main.setLevelButton();
    	
    	main.playTrailer(R.id.trailer_stageselect_to_chooselevel_1);	

    	main.setFocusedView(R.id.id_chooselevel_1_panel);
    	
    }
    
    private void gotoChooseLevel2()
    {	
    	
    	stageNum = 2;
    	
    	main.setTotalCheese2();
    	main.setLoadingImage2();
    	
    	main.setLevelButton();
    	
    	main.playTrailer(R.id.trailer_stageselect_to_chooselevel_2);
    	
    	main.setFocusedView(R.id.id_chooselevel_2_panel);
    }
	
    private void gotoChooseLevel3()
    {	
    	
    	stageNum = 3;
    	
    	main.setTotalCheese3();
    	main.setLoadingImage3();
    	
    	main.setLevelButton();
    	
    	main.playTrailer(R.id.trailer_stageselect_to_chooselevel_3);
    	
    	main.setFocusedView(R.id.id_chooselevel_3_panel);
    }
    
    private void gotoChooseLevel4()
    {	
    	
    	stageNum = 4;
    	
    	main.setTotalCheese4();
    	main.setLoadingImage4();
    	
    	main.setLevelButton();
    	
    	main.playTrailer(R.id.trailer_stageselect_to_chooselevel_4);
    	
    	main.setFocusedView(R.id.id_chooselevel_4_panel);
    }
    
    public static int getStageNum()
    {
    	return stageNum;
    }
    
    /**
     * Must run before any overlay update, because those methods use these references directly.
     */
    private void initView()
    {
    	tvView = (AnimationView) main.getUIMainmenuzView()
    	.findViewById(R.id.tvanimation);
    	
     	choosebutton = (AnimationView) main.getUIMainmenuzView()
    	.findViewById(R.id.choosebutton);
    	
    	lockview = (AnimationView) main.getUIMainmenuzView()
    	.findViewById(R.id.id_lock);
    	
    	cheesexview = (AnimationView) main.getUIMainmenuzView()
    	.findViewById(R.id.id_cheese_x);
    	
    	mShapeView = (AnimationView) main.getUIMainmenuzView()
    	.findViewById(R.id.id_tv_shape);
    	
    	mUnlockNumView = (TextView) main.getUIMainmenuzView().findViewById(R.id.id_unlock_cheese_num);
    	
    	tvSnowview = (AnimationView) main.getUIMainmenuzView().findViewById(R.id.tv_snow);
    	
    }
    
}
