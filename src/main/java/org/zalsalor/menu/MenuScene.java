/*
 * Main menu scene: the shared menu background plus four black text items in a vertical menu. Each
 * item names one of this scene's methods by string, and each of those methods forwards to the
 * matching SORActivity handler, which decides what comes next.
 */
package org.zalsalor.menu;

import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItemFont;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCColor3B;
import org.cocos2d.types.CCSize;
import org.zalsalor.SORActivity;

public class MenuScene extends Scene {
    private CCSize currentWindow_ = Director.sharedDirector().winSize();
    private final SORActivity activity_;
    
    public MenuScene(SORActivity activity) {
        activity_ = activity;
        
        Sprite background = Sprite.sprite("graphics/background_menu.png");
        background.setScale(currentWindow_.width / 320.0f);
        background.setAnchorPoint(0, 0);
        background.setPosition(0, (currentWindow_.height - 480 * background.getScaleX()) / 2.0f);
        addChild(background, -1);
        
        // Gap between items grows with window width: 5 units at 320 wide, 7.5 at 480.
        float space = 5 * currentWindow_.width / 320.0f;


        // The string must match the name of a public no-argument method below. Renaming either
        // side alone leaves the button calling nothing that exists.
        MenuItemFont startGame = MenuItemFont.item("Start Game", this, "onStartGame");
        startGame.setColor(new CCColor3B(0, 0, 0));
        MenuItemFont howTo = MenuItemFont.item("How To", this, "onHowTo");
        howTo.setColor(new CCColor3B(0, 0, 0));
        MenuItemFont options = MenuItemFont.item("Options", this, "onOptions");
        options.setColor(new CCColor3B(0, 0, 0));
        MenuItemFont leaderboard = MenuItemFont.item("Leaderboard", this, "onLeaderBoard");
        leaderboard.setColor(new CCColor3B(0, 0, 0));

        Menu menu = Menu.menu(startGame, howTo, options, leaderboard);
        menu.alignItemsVertically(space);
        addChild(menu, 0);
        
    }
    /**
     * These handlers carry no logic; scene changes belong to the activity.
     */
    public void onStartGame() {
        activity_.onStartGame();
    }
    public void onHowTo() {
        activity_.onHowTo();
    }
    
    public void onOptions() {
        activity_.onOptions();
    }
    
    public void onLeaderBoard() {
        activity_.onLeaderBoard();
    }
}
