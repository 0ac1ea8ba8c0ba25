/*
 * Builds a static instructions screen: a menu background fitted to the window width, then one
 * black label per line of the localized how-to text, stacked as a column centred on the window.
 */
package org.zalsalor.menu;

import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCColor3B;
import org.cocos2d.types.CCSize;
import org.zalsalor.R;
import org.zalsalor.SORActivity;

public class HowToScene extends Scene {
    private CCSize currentWindow_ = Director.sharedDirector().winSize();
    private final SORActivity activity_;

    public HowToScene(SORActivity activity) {
        activity_ = activity;

        Sprite background = Sprite.sprite("graphics/background_menu.png");
        // The background is a 320x480 image, so scaling by width/320 fits the width. Its leftover
        // height is split evenly above and below: on a 480x800 window the scale is 1.5 and y is
        // (800 - 720) / 2 = 40.
        background.setScale(currentWindow_.width / 320.0f);
        background.setAnchorPoint(0, 0);
        background.setPosition(0, (currentWindow_.height - 480 * background.getScaleX()) / 2.0f);
        addChild(background, -1);
        
        String[] howtoText = activity_.getString(R.string.howtotext).split("\n");
        Label labels[] = new Label[howtoText.length];
        for (int i=0; i<howtoText.length; i++) {
            labels[i] = Label.label(howtoText[i], "default", 16);
            labels[i].setColor(new CCColor3B(0,0,0));
        }
        
        // Every line is spaced by the first label's height plus 2 units. origin is half the
        // column's height, so row 0 sits origin above the centre and each later row steps down one
        // spacing.
        float height = labels[0].getHeight();
        float origin = (labels.length * (height + 2.0f))/2.0f;
        for (int i=0; i<labels.length; i++) {
            labels[i].setPosition( currentWindow_.width/2.0f,
                                   currentWindow_.height / 2.f + (origin - i * (height + 2.0f)));
            addChild(labels[i]);
        }
    }
}
