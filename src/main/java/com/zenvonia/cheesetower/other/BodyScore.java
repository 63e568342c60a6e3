/*
 * Shows a floating score label: the constructor places a signed number on a panel at (x, y), then
 * each update call drifts it upward, fades it near the end and finally detaches it from the panel.
 */
package com.zenvonia.cheesetower.other;

import com.zenvonia.cheesetower.R;
import com.doodlemobile.basket.graphics.Font;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.ui.Panel;
import com.doodlemobile.basket.ui.TextView;

public class BodyScore {
    private Font fontadd;
    private Font fontsub;
    private TextView score;
    private Panel panel;
    private LayoutParams lp;
    private float alpha = 1;
    private int count;

    public BodyScore(IContext context, Panel panel, int num, float x, float y){
        this.panel = panel;
        fontadd = Font.loadResource(context, R.drawable.a_add);
        fontsub = Font.loadResource(context, R.drawable.a_sub);
        // Lifetime in update calls: 100 upward moves, fading while count runs from 39 down to 1,
        // and removal on the 101st call.
        count = 100;
        // Zero and positive values get an explicit plus and the add font, e.g. 25 shows "+25";
        // negatives rely on the number's own minus sign, e.g. -10 shows "-10".
        if(num >= 0){
            score = new TextView(context, fontadd, 3);
            score.setText("+" + num);
        }else{
            score = new TextView(context, fontsub, 3);
            score.setText(""+ num);
        }
        panel.addView(score);
        lp = new LayoutParams();
        lp.rx = x;
        lp.ry = y;
        score.setLayoutParams(lp);
        score.setScale(0.65f);
    }

    public void update(){

        // Each call moves the label up one unit. Once count drops below 40, alpha is applied and
        // falls by 0.025 per call.
        if(count > 0){
            if(count < 40){
                score.setAlpha(alpha);
                // Over the 39 fading calls the applied alpha runs from 1 down to 0.05.
                alpha -= 0.025f;
            }
            lp.ry -= 1;
            score.setLayoutParams(lp);
        }else{
            if(score != null){
                panel.removeView(score);
            }
            score = null;
        }
        count--;
    }

    public void removeScore(){
        if(score!=null){
            score.setVisible(false);
            panel.removeView(score);
            score = null;
        }
    }

}
