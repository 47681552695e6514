/*
 * Saves the signed-in user's profile and three comma-joined string lists into private
 * SharedPreferences files, where other screens read them back by file name and key. setData writes
 * every profile field into the "DATA" file in one commit. setLishiFind, setZuiJin and setZuiJinid
 * each overwrite a single key in their own file ("LISHI", "ZUIJIN", "ZUIJIN_ID"). Every call
 * replaces the stored value rather than merging with it, and commit writes to storage before the
 * method returns.
 */
package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class UserManager {

    /**
     * Used only to open the preference files, so it must be non-null before any setter runs.
     */
    private Context context;

    public UserManager(Context context){
        this.context=context;
    }

    public UserManager setData(String token, String login_name, String nick_name, String sex, String uid, String user_type,
                               String avatar, String state, String address, String intro, String account, String follow, String follower
            , String vip,String is_qq,String is_weixin,String is_weibo , String ry_token){
        // All eighteen values go through one editor and one commit, so a reader never sees part of
        // a new profile mixed with the old one. A null argument removes that key instead of
        // storing a value.
        SharedPreferences sharedPreferences = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("token",   token);
        // login_name is saved under the key "mobile_name", so readers must look it up by that key.
        edit.putString("mobile_name",   login_name);
        edit.putString("nick_name",   nick_name);
        edit.putString("sex",   sex);
        edit.putString("uid",    uid);
        edit.putString("user_type",    user_type);
        edit.putString("avatar",    avatar);
        edit.putString("state",    state);
        edit.putString("address",    address);
        edit.putString("intro",    intro);
        edit.putString("account",    account);
        edit.putString("follow",    follow);
        edit.putString("follower",    follower);
        edit.putString("vip",    vip);
        edit.putString("is_qq",  is_qq);
        edit.putString("is_weixin",  is_weixin);
        edit.putString("is_weibo",  is_weibo);
        edit.putString("ry_token",  ry_token);
        edit.commit();
        return null;
    }


    public void setLishiFind(List<String> lishiList){
        SharedPreferences mySharedPreferences2;
        mySharedPreferences2 = context.getSharedPreferences("LISHI", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences2.edit();

        // A comma follows each entry, so ["a","b"] is stored as "a,b," with a trailing comma. An
        // empty list stores "", and a null list throws at size() before anything is committed.
        if(lishiList.size()>0){
            StringBuffer stringBuffer=new StringBuffer();
            for(int i=0;i<lishiList.size();i++){
                stringBuffer.append(lishiList.get(i)+",");
            }
            editor.putString("lishi", stringBuffer.toString());
            editor.commit();
        }else{
            editor.putString("lishi", "");
            editor.commit();
        }
    }
    public void setZuiJin(List<String> lishiList){
        SharedPreferences mySharedPreferences2;
        mySharedPreferences2 = context.getSharedPreferences("ZUIJIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences2.edit();


        // Uses the same encoding as setLishiFind, but writes to key "zuijin" in the separate
        // "ZUIJIN" file, so the two lists never overwrite each other.
        if(lishiList.size()>0){
            StringBuffer stringBuffer=new StringBuffer();
            for(int i=0;i<lishiList.size();i++){
                stringBuffer.append(lishiList.get(i)+",");
            }
            editor.putString("zuijin", stringBuffer.toString());
            editor.commit();
        }else{
            editor.putString("zuijin", "");
            editor.commit();
        }
    }
    public void setZuiJinid(List<String> lishiid){

        SharedPreferences mySharedPreferences2;
        mySharedPreferences2 = context.getSharedPreferences("ZUIJIN_ID", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences2.edit();

        // Ids live in their own file and are written independently of setZuiJin, so a caller that
        // pairs ids with entries must call both methods.
        if(lishiid.size()>0){
            StringBuffer stringBuffer=new StringBuffer();
            for(int i=0;i<lishiid.size();i++){
                stringBuffer.append(lishiid.get(i)+",");
            }
            editor.putString("zuijin_id", stringBuffer.toString());
            editor.commit();
        }else{
            editor.putString("zuijin_id", "");
            editor.commit();
        }

    }


}
