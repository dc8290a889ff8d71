/*
 * Builds one SStroke per raw stroke, in the RawNorm's order, and keeps its total stot. Values are
 * then rounded in place, and the result is judged bad by stroke count or total length.
 */
package com.nokia.tech.hwr.norms;

import com.nokia.tech.hwr.RawStroke;
import com.nokia.tech.hwr.Utils;
import com.nokia.tech.hwr.sf.SPoint;
import com.nokia.tech.hwr.sf.SPointRaw;
import com.nokia.tech.hwr.sf.SStroke;

import java.util.ArrayList;
import java.util.List;

public class SNorm {

    private final List<SStroke> sstrokes;
    private final double stot;

    public int getStrokeCounter(){
        return this.sstrokes.size();
    }

    public double getStot(){
        return this.stot;
    }

    public SNorm(RawNorm rawNorm) {
        this.stot = rawNorm.getStot();
        List<RawStroke> rawStrokes = rawNorm.getRawStrokes();

        sstrokes = new ArrayList<SStroke>();
        for( RawStroke rs : rawStrokes ){
            this.sstrokes.add(new SStroke(rs.spoints));
        }

        // round raw points
        for( RawStroke rs : rawStrokes ){
            for( SPointRaw sp : rs.spoints ){
                sp.s = Utils.round(sp.s);
                sp.ds = Utils.round(sp.ds);
            }
        }
        
        for( SStroke ss : this.sstrokes ){
            for( SPoint sp : ss.points ){
                sp.x = Utils.round(sp.x);
                sp.y = Utils.round(sp.y);
                sp.th = Utils.round(sp.th);
                sp.am = Utils.round(sp.am);
            }
        }
    }

    public List<SStroke> getSStrokes() {
        return this.sstrokes;
    }

    public boolean isBad(){
        // Bad when there are more than 6 strokes or the total stot is above 5.2: 7 strokes, or 3
        // strokes with stot 5.3, both count as bad.
        return sstrokes.size() > 6 || stot > 5.2;
    }
}
