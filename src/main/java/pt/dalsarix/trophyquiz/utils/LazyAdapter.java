package pt.dalsarix.trophyquiz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import pt.dalsarix.trophyquiz.LevelsActivity;
import pt.dalsarix.trophyquiz.R;

/**
 * This adapter is need to add a extra background image for each list view row.
 * 
 */

public class LazyAdapter extends BaseAdapter {
	
	private Activity activity;
    private ArrayList<HashMap<String, Object>> data;
    /**
     * Static, so every instance shares it and it holds the inflater from the most recently
     * constructed adapter.
     */
    private static LayoutInflater inflater=null;
    private Resources resources;
     
    public LazyAdapter(Activity a, ArrayList<HashMap<String, Object>> d, Resources res) {
        activity = a;
        data = d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resources = res;
    }
     
    public int getCount() {
        return data.size();
    }
 
    /**
     * Returns the position, not the row map; row data is read from data by position instead.
     */
    public Object getItem(int position) {
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
 
        // Both branches inflate a new row even when convertView is given, so state set on one row
        // (cyan text, half alpha) never appears at another position. Reusing convertView would
        // mean resetting those values for every row.
        if(convertView==null) {
        	// this checks if we are in grid view (LevelsActivity) or in list view (main)
        	boolean isGrid = activity.getClass().equals(LevelsActivity.class);
        	// Exact class match, so a subclass of LevelsActivity gets list rows.
        	if (isGrid) {
        		vi=inflater.inflate(R.layout.grid_row, null);
        		setGridRowConfiguration(position, vi, resources);
	        } else {
	        	vi=inflater.inflate(R.layout.list_row, null);
	        	setListRowConfiguration(position, vi);
	        }
        }
        else{
        	// this checks if we are in grid view (LevelsActivity) or in list view (main)
        	boolean isGrid = activity.getClass().equals(LevelsActivity.class);
        	if (isGrid) {
        		vi=inflater.inflate(R.layout.grid_row, null);
        		setGridRowConfiguration(position, vi, resources);
	        } else {
	        	vi=inflater.inflate(R.layout.list_row, null);
	        	setListRowConfiguration(position, vi);
	        }
        }
        return vi;
    }

    /**
     * This will fill list row view.
     * 
     * @param position position of the item in ArrayList
     * @param vi     view
     */
	private void setListRowConfiguration(int position, View vi) {
		TextView tvRankingUser = (TextView)vi.findViewById(R.id.tvRangkingUser);
    	TextView tvRankingPoint = (TextView)vi.findViewById(R.id.tvRankingPoint);
    	
        // Rows come from Utils.fillUserList, which stores both ids as text; Integer.valueOf parses
        // them back.
        HashMap<String, Object> userHash = data.get(position);
    	
        int userId = Integer.valueOf(userHash.get(Utils.KEY_USER_ID).toString());
        int currentUserId = Integer.valueOf(userHash.get(Utils.KEY_CURRENT_USER_ID).toString());
        
    	// Setting all values in listview
    	tvRankingUser.setText(Utils.addBlankSpacesToText(userHash.get(Utils.KEY_USER_NAME).toString()));
    	tvRankingPoint.setText(Utils.addBlankSpacesToText(userHash.get(Utils.KEY_USER_SCORE).toString()));
    	
    	// if this user is the current user highlight this row
    	if (userId == currentUserId) {
    		// Only the current user's row is coloured; other rows keep the layout's colour.
    		tvRankingUser.setTextColor(Color.CYAN);
    		tvRankingPoint.setTextColor(Color.CYAN);
    	}
	}
	
	/**
     * This will fill grid row view.
     * 
     * @param position position of the item in ArrayList
     * @param vi     view
     */
	private void setGridRowConfiguration(int position, View vi, Resources res) {
		HashMap<String, Object> category = data.get(position);
        
        TextView tvCategory = (TextView)vi.findViewById(R.id.tvCategory);
        TextView tvScore = (TextView)vi.findViewById(R.id.tvScore);
    	ImageView imgCatBack = (ImageView) vi.findViewById(R.id.list_image_back);
    	ImageView imgBlocked = (ImageView) vi.findViewById(R.id.imgBlocked);
    	ImageView imgStar1 = (ImageView) vi.findViewById(R.id.imgStar1);
    	ImageView imgStar2 = (ImageView) vi.findViewById(R.id.imgStar2);
    	ImageView imgStar3 = (ImageView) vi.findViewById(R.id.imgStar3);
    	
        // Rows come from Utils.fillCategoryGridList: the id is text, while blocked must hold a
        // Boolean and score an Integer, or the casts below throw.
        int categoryId = Integer.valueOf(category.get(Utils.KEY_CATEGORY_ID).toString());
        boolean isBlocked = (boolean) category.get(Utils.KEY_CATEGORY_BLOCKED);
        int score = (int) (category.get(Utils.KEY_CATEGORY_MAX_SCORE));
        
        // Set values in the grid view
        tvScore.setText(Utils.addBlankSpacesToText(category.get(Utils.KEY_CATEGORY_MAX_SCORE).toString()));
        // true means visible: score and stars show for unlocked categories, the lock image only
        // for locked ones.
        tvScore.setVisibility(getVisibilityByBlockState(!isBlocked));
        imgStar1.setVisibility(getVisibilityByBlockState(!isBlocked));
        imgStar2.setVisibility(getVisibilityByBlockState(!isBlocked));
        imgStar3.setVisibility(getVisibilityByBlockState(!isBlocked));
        imgBlocked.setVisibility(getVisibilityByBlockState(isBlocked));
        
        imgCatBack.setImageResource(Utils.getLevelImageBackMap(categoryId));
        if (isBlocked)
    		Utils.setAlpha(imgCatBack, 0.5f);
     
        // getting stars label
        int roundScoreDivided = score / Utils.KEY_QUESTION_HIT;
        // The score divided by KEY_QUESTION_HIT gives the hit count, e.g. 850 -> 8 -> 2 stars.
        // Index 0 of the returned list holds the star count.
        int stars = (int)Utils.calcScoreLabel(roundScoreDivided, res).get(0);
        fillLevelStars(imgStar1, imgStar2, imgStar3, stars);
        
	}
    
	/**
	 * This method will fill the star (1 to 3 stars) depending on score (max. score expected is 3 stars).
	 * 
	 * @param imgStar1	Image one 
	 * @param imgStar2	Image two
	 * @param imgStar3	Image three
	 * @param stars	Stars the user earned
	 */
	private void fillLevelStars(ImageView imgStar1, ImageView imgStar2, ImageView imgStar3, int stars) {
		// Values outside 0..3 leave the star images as the layout sets them.
		switch (stars) {
		case 0:
			imgStar1.setImageResource(R.drawable.star_black);
	    	imgStar2.setImageResource(R.drawable.star_black);
	    	imgStar3.setImageResource(R.drawable.star_black);
			break;
		case 1:
			imgStar1.setImageResource(R.drawable.star_shine);
	    	imgStar2.setImageResource(R.drawable.star_black);
	    	imgStar3.setImageResource(R.drawable.star_black);
			break;
		case 2:
			imgStar1.setImageResource(R.drawable.star_shine);
	    	imgStar2.setImageResource(R.drawable.star_shine);
	    	imgStar3.setImageResource(R.drawable.star_black);
			break;
		case 3:
			imgStar1.setImageResource(R.drawable.star_shine);
	    	imgStar2.setImageResource(R.drawable.star_shine);
	    	imgStar3.setImageResource(R.drawable.star_shine);
			break;
		default:
			break;
		}
	}
    
    /**
     * Gets the visibility which we need to apply depending on lock state of the category.
     * 
     * @param visible 	whether the view should be shown
     * @return View.VISIBLE or View.INVISIBLE
     */
    private int getVisibilityByBlockState(boolean visible) {
    	return (visible == true) ? View.VISIBLE : View.INVISIBLE;
    }

 
}
