/*
 * Looks up drawable ids in the app's mipmap resources by building resource names from a prefix and
 * a number, one list per picture group, and keeps them in one shared instance. Each getter fills
 * its own list on its first call and returns that same list afterwards, so the lookups run at most
 * once per list while it stays non-empty. The groups are independent, so the getters can be called
 * in any order.
 */
package com.lz.localgameswqm.activity.Games.Com;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PicsManager {
    /**
     * Created once by getInstance and never replaced or cleared afterwards.
     */
    private static PicsManager instance;
    /**
     * Application context, used only to reach the package name and resources for the name lookups.
     */
    private Context mContext;

    /**
     * Each list is filled only while it is empty and is then returned as the same object on later
     * calls. A caller that changes it changes what every later caller sees, and a caller that
     * empties it makes the next getter call fill it again.
     */
    private List<Integer> listPics = new ArrayList<Integer>();
    private List<Integer> listPics_animal = new ArrayList<Integer>();
    private List<Integer> listPics_fruit = new ArrayList<Integer>();
    private List<Integer> listPics_veg = new ArrayList<Integer>();
    private List<Integer> listPics_blue = new ArrayList<Integer>();
    private List<Integer> listPics_green = new ArrayList<Integer>();
    private List<Integer> listPics_purple = new ArrayList<Integer>();
    private List<Integer> listPics_red = new ArrayList<Integer>();
    private List<Integer> listPics_yellow = new ArrayList<Integer>();
    private List<Integer> listPics_circle = new ArrayList<Integer>();
    private List<Integer> listPics_rectangle = new ArrayList<Integer>();
    private List<Integer> listPics_square = new ArrayList<Integer>();
    private List<Integer> listPics_star = new ArrayList<Integer>();
    private List<Integer> listPics_triangle = new ArrayList<Integer>();

    private PicsManager(Activity activity) {
        mContext = activity.getApplicationContext();
    }

    /**
     * Only the first call builds the instance. It keeps the application context of the first
     * activity, not the activity itself, so a closed game screen is not held.
     */
    public static PicsManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new PicsManager(activity);
        }

        return instance;
    }

    public List<Integer> getPics(){
        if(listPics.size()==0){
            // Reads play_pic_0 through play_pic_36, so the list holds 37 ids and position i holds
            // play_pic_i.
            for(int i=0;i<=36;i++){
                // getIdentifier returns 0 when no resource of that name and type exists, so a
                // missing picture leaves a 0 in its slot rather than shortening the list, and
                // later positions still line up with their numbers.
                int resId = mContext.getResources().getIdentifier("play_pic_" + i,"mipmap",mContext.getPackageName());
                listPics.add(resId);
            }
        }

        return listPics;
    }

    public List<Integer> getPics_animal(){
        if(listPics_animal.size()==0){
            // Sixteen ids, play_animal_1 to play_animal_16, so position 0 holds play_animal_1.
            for(int i=1;i<=16;i++){
                int resId = mContext.getResources().getIdentifier("play_animal_" + i,"mipmap",mContext.getPackageName());
                listPics_animal.add(resId);
            }
        }

        return listPics_animal;
    }

    public List<Integer> getPics_fruit(){
        if(listPics_fruit.size()==0){
            // Fifteen ids from the same play_pic_ names that getPics reads, numbers 1 to 15, so
            // position 0 here equals position 1 of getPics.
            for(int i=1;i<=15;i++){
                int resId = mContext.getResources().getIdentifier("play_pic_" + i,"mipmap",mContext.getPackageName());
                listPics_fruit.add(resId);
            }
        }

        return listPics_fruit;
    }

    public List<Integer> getPics_veg(){
        if(listPics_veg.size()==0){
            // Twelve ids, play_pic_16 to play_pic_27, which follow straight after the fruit range
            // without overlapping it.
            for(int i=16;i<=27;i++){
                int resId = mContext.getResources().getIdentifier("play_pic_" + i,"mipmap",mContext.getPackageName());
                listPics_veg.add(resId);
            }
        }

        return listPics_veg;
    }

    public List<Integer> getPics_blue(){
        if(listPics_blue.size()==0){
            // Seven ids, pic_blue_0 to pic_blue_6; green gives six (0 to 5), purple five (0 to 4)
            // and yellow seven (0 to 6).
            for(int i=0;i<=6;i++){
                int resId = mContext.getResources().getIdentifier("pic_blue_" + i,"mipmap",mContext.getPackageName());
                listPics_blue.add(resId);
            }
        }

        return listPics_blue;
    }

    public List<Integer> getPics_green(){
        if(listPics_green.size()==0){
            for(int i=0;i<=5;i++){
                int resId = mContext.getResources().getIdentifier("pic_green_" + i,"mipmap",mContext.getPackageName());
                listPics_green.add(resId);
            }
        }

        return listPics_green;
    }

    public List<Integer> getPics_purple(){
        if(listPics_purple.size()==0){
            for(int i=0;i<=4;i++){
                int resId = mContext.getResources().getIdentifier("pic_purple_" + i,"mipmap",mContext.getPackageName());
                listPics_purple.add(resId);
            }
        }

        return listPics_purple;
    }

    public List<Integer> getPics_red(){
        if(listPics_red.size()==0){
            // Unlike the other colour groups this one starts at 1, giving six ids, pic_red_1 to
            // pic_red_6.
            for(int i=1;i<=6;i++){
                int resId = mContext.getResources().getIdentifier("pic_red_" + i,"mipmap",mContext.getPackageName());
                listPics_red.add(resId);
            }
        }

        return listPics_red;
    }

    public List<Integer> getPics_yellow(){
        if(listPics_yellow.size()==0){
            for(int i=0;i<=6;i++){
                int resId = mContext.getResources().getIdentifier("pic_yellow_" + i,"mipmap",mContext.getPackageName());
                listPics_yellow.add(resId);
            }
        }

        return listPics_yellow;
    }

    public List<Integer> getPics_circle(){
        if(listPics_circle.size()==0){
            for(int i=1;i<=4;i++){
                // The shape names have no separator before the number, so i = 1 looks up
                // pic_circle1. Each shape group holds four ids.
                int resId = mContext.getResources().getIdentifier("pic_circle" + i,"mipmap",mContext.getPackageName());
                listPics_circle.add(resId);
            }
        }

        return listPics_circle;
    }

    public List<Integer> getPics_rectangle(){
        if(listPics_rectangle.size()==0){
            for(int i=1;i<=4;i++){
                int resId = mContext.getResources().getIdentifier("pic_rectangle" + i,"mipmap",mContext.getPackageName());
                listPics_rectangle.add(resId);
            }
        }

        return listPics_rectangle;
    }

    public List<Integer> getPics_square(){
        if(listPics_square.size()==0){
            for(int i=1;i<=4;i++){
                int resId = mContext.getResources().getIdentifier("pic_square" + i,"mipmap",mContext.getPackageName());
                listPics_square.add(resId);
            }
        }

        return listPics_square;
    }

    public List<Integer> getPics_star(){
        if(listPics_star.size()==0){
            for(int i=1;i<=4;i++){
                int resId = mContext.getResources().getIdentifier("pic_star" + i,"mipmap",mContext.getPackageName());
                listPics_star.add(resId);
            }
        }

        return listPics_star;
    }

    public List<Integer> getPics_triangle(){
        if(listPics_triangle.size()==0){
            for(int i=1;i<=4;i++){
                int resId = mContext.getResources().getIdentifier("pic_triangle" + i,"mipmap",mContext.getPackageName());
                listPics_triangle.add(resId);
            }
        }

        return listPics_triangle;
    }
}
