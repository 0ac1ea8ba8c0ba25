/*
 * Shows an OpenFeint leaderboard. The constructor builds the background, a "Loading" label and an
 * empty layer for results. Each activate call clears that layer and, when a user is logged in,
 * fetches the player's own score first. Only after that succeeds does it fetch the score list. It
 * lays out a rank line, then up to ten name/score rows beneath it. Failures and the logged-out
 * case reuse the loading label as a message.
 */
package org.zalsalor.menu;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.resource.User;

import java.util.List;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCColor3B;
import org.cocos2d.types.CCSize;
import org.zalsalor.SORActivity;

public class LeaderboardScene extends Scene {
    private CCSize currentWindow_ = Director.sharedDirector().winSize();
    /**
     * loading_ sits on the scene, not on leaderBoard_, so clearing the results never removes it;
     * it doubles as the error text.
     */
    private Label loading_;
    /**
     * All fetched labels go into this layer so that one removeAllChildren call can discard them.
     */
    private Layer leaderBoard_;
    public LeaderboardScene(SORActivity activity) {
        Sprite background = Sprite.sprite("graphics/background_menu.png");
        background.setScale(currentWindow_.width / 320.0f);
        background.setAnchorPoint(0, 0);
        background.setPosition(0, (currentWindow_.height - 480 * background.getScaleX()) / 2.0f);
        addChild(background, -1);
        
        loading_ = Label.label("Loading", "default", 28);
        loading_.setColor(new CCColor3B(0,0,0));
        loading_.setPosition(currentWindow_.width/2.0f, currentWindow_.height /2.0f);
        addChild(loading_);
        leaderBoard_ = Layer.node();
        addChild(leaderBoard_);
    }
    
    public void activate() {
        // Clearing first lets activate run again without stacking a second set of rows on the old
        // ones.
        leaderBoard_.removeAllChildren(true);
        if (OpenFeint.isUserLoggedIn()) {
            final Leaderboard leaderBoard = new Leaderboard("633074");
            User currentUser = OpenFeint.getCurrentUser();
            // The two requests are chained: the score list is requested only inside this success
            // callback, because its rows are positioned from rankLabel's place.
            leaderBoard.getUserScore(currentUser, new Leaderboard.GetUserScoreCB() {
                @Override
                public void onFailure(String exceptionMessage) {
                    loading_.setVisible(true);
                    loading_.setString("Could not retrieve the leaderboard!");
                }
                @Override
                public void onSuccess(Score score) {
                    loading_.setVisible(false);
                    final Label rankLabel = Label.label("Your rank: " + score.rank, "default", 18);
                    rankLabel.setColor(new CCColor3B(0,0,0));
                    // The rank line sits 80 units above the window centre; every row below is
                    // placed relative to it.
                    rankLabel.setPosition(LeaderboardScene.this.currentWindow_.width/2.0f, LeaderboardScene.this.currentWindow_.height /2.0f + 80f );
                    leaderBoard_.addChild(rankLabel);
                    Leaderboard.GetScoresCB callback = new Leaderboard.GetScoresCB() {
                        @Override
                        public void onFailure(String exceptionMessage) {
                            loading_.setVisible(true);
                            loading_.setString("Could not retrieve the leaderboard!");
                        }
                        @Override
                        public void onSuccess(List<Score> scores) {
                            loading_.setVisible(false);
                            Label names[] = new Label[10];
                            // names
                            names[0] = Label.label(scores.get(0).rank + ". " + scores.get(0).user.name, "default", 18);
                            names[0].setColor(new CCColor3B(0, 0, 0));
                            // Labels are placed by their centre, so adding half the width
                            // left-aligns names at one sixth of the window width. The row's top
                            // sits 10 units under the rank label's bottom.
                            names[0].setPosition(LeaderboardScene.this.currentWindow_.width/6.0f + names[0].getWidth()/2.0f, 
                                              rankLabel.getPositionY() - rankLabel.getHeight()/2.0f - 10f - names[0].getHeight()/2.0f);
                            Label entry = Label.label( String.valueOf( scores.get(0).score ), "default", 18);
                            entry.setColor(new CCColor3B(0, 0, 0));
                            // Subtracting half the width right-aligns scores at five sixths of the
                            // window width, on the same y as the name.
                            entry.setPosition(LeaderboardScene.this.currentWindow_.width - LeaderboardScene.this.currentWindow_.width /6.0f - entry.getWidth()/2.0f, names[0].getPositionY());

                            leaderBoard_.addChild(names[0]);
                            leaderBoard_.addChild(entry);
                            
                            // Stops at 10 rows, the size of names, or earlier when the list is
                            // shorter.
                            for (int i=1; i<10 && i<scores.size(); i++) {
                                names[i] = Label.label(scores.get(i).rank + ". " + scores.get(i).user.name, "default", 18);
                                names[i].setColor(new CCColor3B(0, 0, 0));
                                // Each row starts 10 units below the previous name label. With
                                // 18-unit-tall labels, each row is 28 units lower than the last.
                                names[i].setPosition(LeaderboardScene.this.currentWindow_.width / 6.0f + names[i].getWidth()/2.0f, 
                                                  names[i-1].getPositionY() - names[i-1].getHeight()/2.0f - 10.0f - names[i].getHeight()/2.0f);
                                // entry is reassigned each pass; the earlier label stays in the
                                // layer because it was already added.
                                entry = Label.label( String.valueOf( scores.get(i).score ), "default", 18);
                                entry.setColor(new CCColor3B(0, 0, 0));
                                entry.setPosition(LeaderboardScene.this.currentWindow_.width - LeaderboardScene.this.currentWindow_.width /6.0f - entry.getWidth()/2.0f, names[i].getPositionY());
                                
                                leaderBoard_.addChild(names[i]);
                                leaderBoard_.addChild(entry);
                            }
                        }
                    };
                    leaderBoard.getScores(callback);
                }
            });
            
        } else {
            // Without a logged-in user no request is made, and only the message shows.
            loading_.setVisible(true);
            loading_.setString("You are not logged into OpenFeint!");
        }
    }
}
