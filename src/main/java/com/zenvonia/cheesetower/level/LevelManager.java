/*
 * Reads one line of the "levels" asset by 1-based index and returns null when the index is below
 * 1, past the last line, or the asset cannot be read.
 */
package com.zenvonia.cheesetower.level;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LevelManager {
	private Context context;
	
	public LevelManager(Context context){
		this.context = context;
	}
	
	public String loadData(int index){
		try (InputStream is = context.getAssets().open("levels")) {
			DataInputStream data = new DataInputStream(is);
			String temp;
			int count = 0;
			while((temp = data.readLine())!=null){
				count++;
				if ( count == index){
					return temp;
				}
			}
		} catch (IOException e) {
		}
		return null;
	}
}
