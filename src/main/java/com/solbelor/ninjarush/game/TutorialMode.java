/*
 * Runs the in-game tutorial as an overlay on the gaming node: blinking instruction text with arrow
 * and finger hints, a mode label and a pulsing skip button. enterFirstStep registers an update
 * handler that calls logic every frame. On every tenth frame, logic applies the screen for the
 * current value of the static curStep, and step 6 ends the tutorial by switching to a regular
 * game. The skip button ends the tutorial at any time in the same way.
 */
package com.solbelor.ninjarush.game;

import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.NativeTextSprite;
import com.solbelor.ninjarush.data.GameData;
import com.solbelor.ninjarush.resources.ResourceManager;
import com.telbevia.game.ninjarushpk.lenovo.R;

public class TutorialMode
{
    public GameNode2D _tutorialNode2d;
    private GameNode2D _instructionNode2d;
    private NativeTextSprite _instructTextSprite;
    private Sprite2D _helpImageSprite1;
    private Sprite2D _helpImageSprite2;
    private Sprite2D _cancelButton;

    private NativeTextSprite _modeTextSprite;

    private int _frameCount = 0;

    /**
     * Read by logic to pick the step screen; within this class it is only ever set to 0, by
     * enterFirstStep.
     */
    public static int curStep = 0;

    public TutorialMode(GameNode2D gameNode2D)
    {
        _tutorialNode2d = gameNode2D.createNode();

        _instructionNode2d = _tutorialNode2d.createNode();

        _instructTextSprite = new NativeTextSprite(ResourceManager.font);
        _instructTextSprite.scaleSelf(0.8f);
        
        _modeTextSprite = new NativeTextSprite(ResourceManager.font);
        _tutorialNode2d.addChild(_modeTextSprite);

        _helpImageSprite1 = new Sprite2D(
            ResourceManager.textureMap.get("arrow1"));
        _helpImageSprite1.setVisible(false);
        _helpImageSprite2 = new Sprite2D();
        _helpImageSprite2.setVisible(false);

        _instructionNode2d.addChild(_instructTextSprite);
        _instructionNode2d.addChild(_helpImageSprite1);
        _instructionNode2d.addChild(_helpImageSprite2);

        _instructionNode2d.moveTo(100, 240);

        this._modeTextSprite.setText(Game.context
            .getString(R.string.trainning));
        this._modeTextSprite.moveTo(50, 400);
        // init cancelButton sprite
        this._cancelButton = new Sprite2D(ResourceManager.textureMap.get("skip2"));
        _tutorialNode2d.addChild(_cancelButton);
        // pulse the cancel button between scale 1 and 1 + MAX * 0.03
        _cancelButton.registeUpdate(new IUpdateHandler()
        {
            private int scaleFactor = 0;
            private int step = 1;
            private final int MAX = 20;

            @Override
            public void onUpdate()
            {
                int last = scaleFactor;
                scaleFactor += step;

                // scaleFactor walks 0, 1, …, 20, 19, …, 0 and back up, flipping direction on the
                // frame it reaches either end.
                if (scaleFactor == MAX)
                    step = -1;
                else if (scaleFactor == 0) step = 1;

                // Dividing the new factor by the previous one makes each call scale by just the
                // change, so the accumulated scale equals 1 + scaleFactor * 0.03. For example,
                // going from 0 to 1 scales by 1.03, and going from 1 to 2 scales by 1.06 / 1.03.
                float scaleRatio = (float) ((1 + scaleFactor * 0.03) / (1 + last * 0.03));

                TutorialMode.this._cancelButton.scale(scaleRatio);
            }
        });

        _cancelButton.registeClickListener(new FClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                leaveTutorialMode();
            }
        });

        _cancelButton.moveTo(700, 330);
        _cancelButton.setIntercept(true);

        _frameCount = 0;
    }

    /**
     * Resets curStep to 0 and hides both hint images before showing the step-one text. The handler
     * registered on the tutorial node is what drives logic from here on.
     */
    public void enterFirstStep()
    {
        curStep = 0;
        Game.tutorialMode._tutorialNode2d.setVisible(true);
        _helpImageSprite1.setVisible(false);
        _helpImageSprite2.setVisible(false);

        _tutorialNode2d.registeUpdate(new IUpdateHandler()
        {
            int cnt = 0;
            @Override
            public void onUpdate()
            {
                logic();
                cnt++;
                // Every fifth update flips the instruction group's visibility, which makes the
                // text and hints blink.
                if(cnt==5){
                	_instructionNode2d.setVisible(!_instructionNode2d.isVisible());
                	cnt=0;
                }
            }
        });

        _instructTextSprite.setText(Game.context.getString(R.string.tutorial_step_1));
    }

    public void enterSecondStep()
    {
        _instructTextSprite.setText(Game.context.getString(R.string.tutorial_step_2));
    }

    public void enterThirdStep()
    {
       
        _instructTextSprite.setText(Game.context.getString(R.string.tutorial_step_3));

        _helpImageSprite1.setTextureRegion(ResourceManager.textureMap
            .get("arrow3"));
        // Puts the arrow's bottom-right corner on the first dart button's top-left corner.
        _helpImageSprite1.moveBRTo(Game.gamingUi._dartButton1.left(),
            Game.gamingUi._dartButton1.top());

        _helpImageSprite1.setVisible(true);

        _helpImageSprite1.moveTop();
    }

    public void enterForthStep()
    {

        _instructTextSprite.setText(Game.context.getString(R.string.tutorial_step_4));

        _helpImageSprite1.setTextureRegion(ResourceManager.textureMap
            .get("arrow1"));
        _helpImageSprite2.setTextureRegion(ResourceManager.textureMap
            .get("finger"));

        // For Spanish the arrow starts 30 units higher than the text's bottom; in other languages
        // it starts right at the text's bottom. The finger is then placed below the arrow,
        // starting at the arrow's horizontal centre.
        if (ResourceManager.language.equalsIgnoreCase("es"))
        {
            _helpImageSprite1.moveTLTo(_instructTextSprite.left(),
                _instructTextSprite.bottom() - 30.0f);
        }
        else
        {
            _helpImageSprite1.moveTLTo(_instructTextSprite.left(),
                _instructTextSprite.bottom());
        }
        _helpImageSprite2.moveTLTo(_helpImageSprite1.centerX(),
            _helpImageSprite1.bottom());

        _helpImageSprite2.setVisible(true);

        _helpImageSprite2.moveTop();
    }

    public void enterFifthStep()
    {
        _instructTextSprite.setText(Game.context.getString(R.string.tutorial_step_5));
        _helpImageSprite1.setTextureRegion(ResourceManager.textureMap
            .get("arrow2"));
    }

    public void enterSixthStep()
    {
        _instructTextSprite.setText(Game.context.getString(R.string.tutorial_step_6));
        // The last instruction step hides both hints, leaving only the text.
        _helpImageSprite1.setVisible(false);
        _helpImageSprite2.setVisible(false);
    }

    public void leaveTutorialMode()
    {
        // Sets regular mode and hides the overlay before the regular restart, which sets the mode
        // to 2 again.
        GameData.GameMode = 2;
        _tutorialNode2d.setVisible(false);  
        GameGlobalControl.restartRegularGame();
    }

    private void logic()
    {
        _frameCount++;
        // Fires on every tenth call, and the counter reset makes this a repeating ten-frame cycle.
        // The current step's screen is therefore reapplied each cycle until curStep changes. For
        // example, with curStep at 3 the tenth frame calls enterForthStep. A curStep of 0, or any
        // value outside 1 to 6, does nothing.
        if (_frameCount == 10)
        {
            _frameCount = 0;
            switch (curStep)
            {
                case 1:
                    enterSecondStep();
                    break;
                case 2:
                    enterThirdStep();
                    break;
                case 3:
                    enterForthStep();
                    break;
                case 4:
                    enterFifthStep();
                    break;
                case 5:
                    enterSixthStep();
                    break;
                case 6:
                    leaveTutorialMode();
                    break;
                default:
                    break;
            }
        }
    }
}
