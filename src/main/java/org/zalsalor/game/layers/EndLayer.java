/*
 * Builds a translucent end-of-stage overlay that lists level, time and group points and an overall
 * total. Its menu items call replay, exitToMainMenu or nextStage by name on the GameLayer passed
 * in. setValues fills in the numbers and re-aligns the right-hand values to their new widths. It
 * also swaps between the three-item menu and a two-item one without "Next Stage" at level 20,
 * showing the finished banner then. EndMenu lays its items out in rows just above the lower band.
 */
package org.zalsalor.game.layers;

import org.cocos2d.layers.ColorLayer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItem;
import org.cocos2d.menus.MenuItemFont;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.types.CCColor4B;
import org.cocos2d.types.CCSize;

public class EndLayer extends ColorLayer{
	private CCSize currentWindow_ = Director.sharedDirector().winSize ();
	private Label finished_;
	private Label pointsValue_, timeValue_, groupValue_, overallPoints_;
	private GameLayer gl_;
	private Menu m_;
	
	public EndLayer(GameLayer gl){
		super(new CCColor4B (0, 0, 0, 175));
		gl_ = gl;
		
		//Labels
		Label congratulations = Label.label("Congratulations!", "default", 36);
		finished_ = Label.label("YOU FINISHED THE GAME!", "default", 26);
		Label score = Label.label("Score", "default", 30);
		Label levelPoints = Label.label("Level Points", "default", 20);
		pointsValue_ = Label.label("0", "default", 20);
		Label timePoints = Label.label("Time Points", "default", 20);
		timeValue_ = Label.label("0", "default", 20);
		Label groupPoints = Label.label("Group Points", "default", 20);
		groupValue_ = Label.label("0", "default", 20);
		Label overallPoints = Label.label("Overall Points", "default", 30);
		overallPoints_ = Label.label("0", "default", 30);
		
		//Set Position of Labels
		float blackBottom = (currentWindow_.height-(480*(currentWindow_.width/320)))/2;
		// blackBottom is the height of the band above and below the width-scaled 320x480 area; on
		// 480x854 it is (854-720)/2 = 67. Labels stack downward from 50 below the top of that
		// area.
		congratulations.setPosition(currentWindow_.width/2, (currentWindow_.height-blackBottom)-50-congratulations.getHeight()/2);
		finished_.setPosition(currentWindow_.width/2, congratulations.getPositionY()-congratulations.getHeight()/2-10-finished_.getHeight()/2);
		score.setPosition(currentWindow_.width/2, finished_.getPositionY()-finished_.getHeight()/2-10-score.getHeight()/2);
		// Left-column labels keep their left edge 10 pixels from the screen edge, and the matching
		// value labels keep their right edge 10 pixels from the other side.
		levelPoints.setPosition(10+levelPoints.getWidth()/2, score.getPositionY()-score.getHeight()/2-5-levelPoints.getHeight()/2);
		pointsValue_.setPosition(currentWindow_.width-10-pointsValue_.getWidth()/2, levelPoints.getPositionY());
		timePoints.setPosition(10+timePoints.getWidth()/2, levelPoints.getPositionY()-levelPoints.getHeight()/2-10-timePoints.getHeight()/2);
		timeValue_.setPosition(currentWindow_.width-10-timeValue_.getWidth()/2, timePoints.getPositionY());
		groupPoints.setPosition(10+groupPoints.getWidth()/2, timePoints.getPositionY()-timePoints.getHeight()/2-10-groupPoints.getHeight()/2);
		groupValue_.setPosition(currentWindow_.width-10-groupValue_.getWidth()/2, groupPoints.getPositionY());
		overallPoints.setPosition(currentWindow_.width/2, groupPoints.getPositionY()-groupPoints.getHeight()/2-10-overallPoints.getHeight()/2);
		overallPoints_.setPosition(currentWindow_.width/2, overallPoints.getPositionY()-overallPoints.getHeight()/2-10-overallPoints_.getHeight()/2);
		
		//Finished label invisible
		finished_.setVisible(false);
		
		// Add Elements for Background
		addChild(congratulations);
		addChild(finished_);
		addChild(score);
		addChild(levelPoints);
		addChild(pointsValue_);
		addChild(timePoints);
		addChild(timeValue_);
		addChild(groupPoints);
		addChild(groupValue_);
		addChild(overallPoints);
		addChild(overallPoints_);
		
		//Create Menu
		MenuItemFont.setFontSize(28);
		MenuItemFont itemReplay = MenuItemFont.item ("Replay Stage", gl_, "replay");
		MenuItemFont itemExitToMenu = MenuItemFont.item ("Main Menu", gl_, "exitToMainMenu");
		MenuItemFont itemNextStage = MenuItemFont.item ("Next Stage", gl_, "nextStage");
		// Items are placed in the order given, so rows (1,2) put Replay Stage alone in the top row
		// and the other two side by side beneath it.
		Menu m = new EndMenu(itemReplay, itemExitToMenu, itemNextStage);
		m.alignItemsInRows(1,2);
		m_ = m;
		addChild (m);
	}
	
	public void setValues(int level, int points, int time, int group, int overall){
		pointsValue_.setString(String.valueOf(points));
		timeValue_.setString(String.valueOf(time));
		groupValue_.setString(String.valueOf(group));
		overallPoints_.setString(String.valueOf(overall));
		
		//set Position
		pointsValue_.setPosition(currentWindow_.width-10-pointsValue_.getWidth()/2, pointsValue_.getPositionY());
		timeValue_.setPosition(currentWindow_.width-10-timeValue_.getWidth()/2, timeValue_.getPositionY());
		groupValue_.setPosition(currentWindow_.width-10-groupValue_.getWidth()/2, groupValue_.getPositionY());
		overallPoints_.setPosition(currentWindow_.width/2, overallPoints_.getPositionY());
		
		//Redo Menu if necessary
		if(level<20 && m_.getChildren().size()==2){
			removeChild(m_, true);
			finished_.setVisible(false);
			//Create Menu
			MenuItemFont.setFontSize(28);
			MenuItemFont itemReplay = MenuItemFont.item ("Replay Stage", gl_, "replay");
			MenuItemFont itemExitToMenu = MenuItemFont.item ("Main Menu", gl_, "exitToMainMenu");
			MenuItemFont itemNextStage = MenuItemFont.item ("Next Stage", gl_, "nextStage");
			Menu m = new EndMenu(itemReplay, itemExitToMenu, itemNextStage);
			m.alignItemsInRows(1,2);
			m_ = m;
			addChild (m);
		}
		else if(level==20 && m_.getChildren().size()==3){
			removeChild(m_, true);
			finished_.setVisible(true);
			//Create Menu
			MenuItemFont.setFontSize(28);
			MenuItemFont itemReplay = MenuItemFont.item ("Replay Stage", gl_, "replay");
			MenuItemFont itemExitToMenu = MenuItemFont.item ("Main Menu", gl_, "exitToMainMenu");
			Menu m = new EndMenu(itemReplay, itemExitToMenu);
			m.alignItemsInRows(1,1);
			m_ = m;
			addChild (m);
		}
	}
	
	private class EndMenu extends Menu{
		private CCSize currentWindow_ = Director.sharedDirector().winSize ();
		
		public EndMenu(MenuItem ...items  ) {
			super(items);
		}
		
		///Align Menu Elements
		public void alignItemsInRows(int... rows){
			float maxHeight = 0;
			//Get Max Height
			for(int i=0; i<children.size(); i++){
				if(children.get(i).getHeight()>maxHeight){
					maxHeight = children.get(i).getHeight();
				}
			}
			//Calc vertical position of each row
			float[] rowY = new float[rows.length];
			for(int i=0; i<rowY.length; i++){
				// rowY holds distances up from the bottom of the area. With maxHeight 30 and two
				// rows it is [25, 65], each row 10 pixels above the one below.
				rowY[i]=(maxHeight/2)+10+i*(maxHeight+10);
			}
			//Calc horizontal positions of the items in each row
			int firstItem = 0;
			// Items are consumed in child order, with firstItem counting those used by earlier
			// rows. The row counts must not add up to more than the number of children, or
			// children.get fails; any extra children stay unpositioned.
			for(int i=0; i<rows.length; i++){
				// Each row splits the width into equal slots and centers one item per slot, so two
				// items on a 480 window sit at 120 and 360.
				float halfSlotWidth = currentWindow_.width/rows[i]/2;
				float[] itemX = new float[rows[i]];
				for(int j=0; j<itemX.length; j++){
					itemX[j]=halfSlotWidth+2*halfSlotWidth*j;
				}
				
				//Set Positions
				float blackBottom = (currentWindow_.height-(480*(currentWindow_.width/320)))/2;
				for(int k=0; k<rows[i]; k++){
					// Adding blackBottom keeps the rows above the lower band.
					children.get(firstItem+k).setPosition(itemX[k]-currentWindow_.width/2, (rowY[rowY.length-1-i])-currentWindow_.height/2+blackBottom);
				}
				firstItem=firstItem+rows[i];
			}
		}
	}
}
