/*
 * Options screen for two stored flags, "sounds" and "backgroundDay", both in the private "OPTIONS"
 * SharedPreferences and both defaulting to true. The constructor lays out the controls and reads
 * both flags. It shows the chosen option of each pair larger than the other. An inner layer
 * registers the scene itself as the touch delegate and removes it again on exit. On touch release,
 * ccTouchesEnded tests ON, OFF, the day thumbnail and the night thumbnail in that order. The first
 * hit swaps the pair's sizes, commits the flag and stops.
 */
package org.zalsalor.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import org.cocos2d.events.TouchDelegate;
import org.cocos2d.events.TouchDispatcher;
import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCColor3B;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;
import org.cocos2d.types.CCSize;
import org.zalsalor.SORActivity;

public class OptionsScene extends Scene implements TouchDelegate{
    private CCSize currentWindow_ = Director.sharedDirector().winSize();
    private final SORActivity activity_;
    /**
     * The layer holds all controls; its overridden touch hooks make the scene, not the layer,
     * receive touches.
     */
    private Layer layer_;
    /**
     * Sound state is shown by size: the selected label is at scale 1 and the other at 0.75.
     */
    private Label on_, off_;
    /**
     * Background thumbnails: the selected one is drawn at the base scale, the other 0.05 smaller.
     */
    private Sprite backgroundDay_, backgroundNight_;
    public OptionsScene(SORActivity activity) {
        activity_ = activity;
        
        Sprite background = Sprite.sprite("graphics/background_menu.png");
        background.setScale(currentWindow_.width / 320.0f);
        background.setAnchorPoint(0, 0);
        background.setPosition(0, (currentWindow_.height - 480 * background.getScaleX()) / 2.0f);
        addChild(background, -1);
        
        layer_ = new Layer() {
            @Override
            protected void registerWithTouchDispatcher() {
                // Clearing every delegate before adding the scene leaves it as the sole touch
                // receiver while the options show.
                TouchDispatcher.sharedDispatcher().removeAllDelegates();
                TouchDispatcher.sharedDispatcher().addDelegate(OptionsScene.this, 0);
            }
            @Override
            public void onExit() {
                super.onExit();
                // The scene, not the layer, was registered, so the layer's own exit leaves it.
                TouchDispatcher.sharedDispatcher().removeDelegate(OptionsScene.this);
            }
        };
        addChild(layer_);
        Label soundChoice = Label.label("Sounds", "default", 24);
        on_ = Label.label("ON", "default", 24);
        off_ = Label.label("OFF", "default", 24);
        // Lays "Sounds", "ON" and "OFF" out as one row with 10-unit gaps, centred on the window.
        // originX is the centre of "Sounds". With widths 90, 40 and 50, the row is 200 wide, so
        // originX = width/2 - 100 + 45.
        float originX = currentWindow_.width/2.0f - (soundChoice.getWidth() + on_.getWidth() + off_.getWidth() + 20) / 2.0f + soundChoice.getWidth()/2.0f;
        soundChoice.setPosition(originX, currentWindow_.height / 2.0f + 50.0f);
        // Labels are positioned by centre: ON starts 10 units past the right edge of "Sounds", and
        // OFF another 10 units past ON.
        on_.setPosition(originX + soundChoice.getWidth()/2.0f + 10f + on_.getWidth()/2.0f, currentWindow_.height / 2.0f + 50.0f );
        off_.setPosition(originX + soundChoice.getWidth()/2.0f + 20f + on_.getWidth() + off_.getWidth()/2.0f, currentWindow_.height / 2.0f + 50.0f);
        soundChoice.setColor(new CCColor3B(0, 0, 0));
        on_.setColor(new CCColor3B(0, 0, 0));
        off_.setColor(new CCColor3B(0, 0, 0));
        // Without a stored value, sound counts as on.
        boolean sound = activity.getApplicationContext()
                                 .getSharedPreferences("OPTIONS", Context.MODE_PRIVATE)
                                 .getBoolean("sounds", true);
        // Only the unselected label shrinks; the selected one keeps scale 1.
        if (sound) {
            off_.setScale(0.75f);
        } else {
            on_.setScale(0.75f);
        }
        layer_.addChild(soundChoice);
        layer_.addChild(on_);
        layer_.addChild(off_);
        
        Label backgroundChoice = Label.label("Background", "default", 24);
        backgroundChoice.setPosition(currentWindow_.width/2.f, currentWindow_.height / 2.0f);
        backgroundChoice.setColor(new CCColor3B(0, 0, 0));
        layer_.addChild(backgroundChoice);
        // The two steps reduce to width/320 * 0.25, e.g. 0.375 on a 480-wide window;
        // ccTouchesEnded repeats the same formula and must stay in step with it.
        float scale = currentWindow_.width * 50f/ 320.0f;
        scale = scale / 50.0f * 0.25f;
        boolean backgroundDay = activity.getApplicationContext()
                                     .getSharedPreferences("OPTIONS", Context.MODE_PRIVATE)
                                     .getBoolean("backgroundDay", true);
        backgroundDay_ = Sprite.sprite("graphics/background_day.png");
        backgroundDay_.setScale(backgroundDay ? scale :  scale - 0.05f);
        // Thumbnails sit 10 units either side of the centre line, their tops 30 units below
        // centre. Positions use the full scale regardless of selection, so shrinking one does not
        // move it.
        backgroundDay_.setPosition(currentWindow_.width/2.0f - 10.0f - (backgroundDay_.getWidth()*scale)/2.0f,
                                  currentWindow_.height / 2.0f - 30.0f - (backgroundDay_.getHeight()*scale)/2.0f);
        layer_.addChild(backgroundDay_);
        
        backgroundNight_ = Sprite.sprite("graphics/background_night.png");
        backgroundNight_.setScale(backgroundDay ? scale - 0.05f : scale);
        backgroundNight_.setPosition(currentWindow_.width/2.0f + 10f + (backgroundNight_.getWidth()*scale)/2.0f,
                                  currentWindow_.height / 2.0f - 30.0f - (backgroundNight_.getHeight()*scale)/2.0f);
        layer_.addChild(backgroundNight_);
        // Touch registration runs through the overridden registerWithTouchDispatcher above, so the
        // scene's ccTouches methods are the ones called.
        layer_.setIsTouchEnabled(true);
    }
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Only touch release acts; the other phases report the touch as unhandled.
        return false;
    }
    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        return false;
    }
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        // Converts the Android view coordinate into the scene's coordinate space before
        // hit-testing.
        CCPoint touch = Director.sharedDirector().convertCoordinate(event.getX(), event.getY());
        // The touch is moved into ON's local space, so the hit rectangle needs only the node's
        // size. The origin computed on the next line is overwritten with (0,0).
        CCPoint localized = on_.convertToNodeSpace(touch.x, touch.y);
        CCRect rect = CCRect.make(on_.getPositionX() - on_.getWidth() * on_.getAnchorPointX(), on_.getPositionY() - on_.getHeight()* on_.getAnchorPointY(), on_.getWidth(), on_.getHeight());
        rect.origin = CCPoint.zero();
        // A hit selects sound on: ON grows to full size, OFF shrinks, and the flag is committed.
        // Returning true skips the remaining tests.
        if (CCRect.containsPoint(rect, localized)) {
            on_.setScale(1.0f);
            off_.setScale(0.75f);
            SharedPreferences.Editor sharedPrefEditor = activity_.getApplicationContext().getSharedPreferences("OPTIONS", Context.MODE_PRIVATE).edit();
            sharedPrefEditor.putBoolean("sounds", true);
            sharedPrefEditor.commit();
            return true;
        }
        
        
        // Same test against OFF, storing sounds=false on a hit.
        localized = off_.convertToNodeSpace(touch.x, touch.y);
        rect = CCRect.make(off_.getPositionX() - off_.getWidth() * off_.getAnchorPointX(), off_.getPositionY() - off_.getHeight()* off_.getAnchorPointY(), off_.getWidth(), off_.getHeight());
        rect.origin = CCPoint.zero();
        if (CCRect.containsPoint(rect, localized)) {
            on_.setScale(0.75f);
            off_.setScale(1.0f);
            SharedPreferences.Editor sharedPrefEditor = activity_.getApplicationContext().getSharedPreferences("OPTIONS", Context.MODE_PRIVATE).edit();
            sharedPrefEditor.putBoolean("sounds", false);
            sharedPrefEditor.commit();
            return true;
        }
        
        // Same local-space test against the day thumbnail, using its width and height from (0,0).
        localized = backgroundDay_.convertToNodeSpace(touch.x, touch.y);
        rect = CCRect.make(backgroundDay_.getPositionX() - backgroundDay_.getWidth() * backgroundDay_.getAnchorPointX(),
                           backgroundDay_.getPositionY() - backgroundDay_.getHeight() * backgroundDay_.getAnchorPointY(),
                           backgroundDay_.getWidth(), backgroundDay_.getHeight());
        rect.origin = CCPoint.zero();
        if (CCRect.containsPoint(rect, localized)) {
            // Rebuilds the constructor's base scale so the selected thumbnail returns to exactly
            // the same size.
            float scale = currentWindow_.width * 50f/ 320.0f;
            scale = scale / 50.0f * 0.25f;
            backgroundDay_.setScale(scale);
            backgroundNight_.setScale(scale - 0.05f);
            SharedPreferences.Editor sharedPrefEditor = activity_.getApplicationContext().getSharedPreferences("OPTIONS", Context.MODE_PRIVATE).edit();
            sharedPrefEditor.putBoolean("backgroundDay", true);
            sharedPrefEditor.commit();
            return true;
        }
        
        // Night thumbnail: on a hit it takes the base scale, the day one drops 0.05, and
        // backgroundDay is stored as false.
        localized = backgroundNight_.convertToNodeSpace(touch.x, touch.y);
        rect = CCRect.make(backgroundNight_.getPositionX() - backgroundNight_.getWidth() * backgroundNight_.getAnchorPointX(),
                           backgroundNight_.getPositionY() - backgroundNight_.getHeight() * backgroundNight_.getAnchorPointY(),
                           backgroundNight_.getWidth(), backgroundNight_.getHeight());
        rect.origin = CCPoint.zero();
        if (CCRect.containsPoint(rect, localized)) {
            float scale = currentWindow_.width * 50f/ 320.0f;
            scale = scale / 50.0f * 0.25f;
            backgroundDay_.setScale(scale - 0.05f);
            backgroundNight_.setScale(scale);
            SharedPreferences.Editor sharedPrefEditor = activity_.getApplicationContext().getSharedPreferences("OPTIONS", Context.MODE_PRIVATE).edit();
            sharedPrefEditor.putBoolean("backgroundDay", false);
            sharedPrefEditor.commit();
            return true;
        }
        // A release outside all four controls changes nothing.
        return false;
    }
    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }
    
}
