/*
 * String-keyed parameter bag that stores every value as text and converts it on read. The put
 * overloads turn booleans and ints into strings, and getBoolean and getInt parse them back from
 * the string that getString returns.
 */
package com.ey.sdk.base.model;

import java.util.HashMap;
import java.util.Map;

public class EasyParams {

    public EasyParams(){
        params = new HashMap<>();
    }

    public Map<String,String> params;

    public boolean contains(String key){
        return params.containsKey(key);
    }

    /**
     * Returns null when the key is absent or maps to null; any other text parses, and anything
     * except "true" (ignoring case) gives false.
     */
    public Boolean getBoolean(String key){
        String str = getString(key);
        if(str != null){
            try{
                return Boolean.parseBoolean(str);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns 0 for a missing key or for text that will not parse, such as "12a", so a stored "0"
     * cannot be told apart from a failure; on a parse error the stack trace is printed.
     */
    public int getInt(String key){
        String str = getString(key);
        if(str != null){
            try{
                return Integer.parseInt(str);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns null both for an absent key and for a key that was stored with a null value.
     */
    public String getString(String key){
        if(params.containsKey(key)){
            return params.get(key);
        }
        return null;
    }






    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, boolean value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, int value) {
        params.put(key, value+"");
    }

    @Override
    public String toString() {
        return "EYParams{" +
                "params=" + params +
                '}';
    }
}
