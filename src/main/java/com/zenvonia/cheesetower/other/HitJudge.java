/*
 * Tests whether a point lies inside a polygon given as an ordered vertex list. isInPolygon first
 * rejects points outside the vertices' bounding box, then casts a horizontal segment 480 units to
 * the right of the point and counts the polygon edges it crosses; an odd count means inside.
 */
package com.zenvonia.cheesetower.other;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class HitJudge {
    /**
     * Finds the min and max x and y over all vertices; points exactly on the box border count as
     * inside.
     */
    private boolean isInExtentRectangle(ArrayList<Vector2> vers, Vector2 v){
        if(vers == null) return false;
        float minx = vers.get(0).x;
        float maxx = vers.get(0).x;
        float miny = vers.get(0).y;
        float maxy = vers.get(0).y;

        int i, len;
        len = vers.size();

        for(i = 1; i < len; i++){
            if(vers.get(i).x > maxx){
                maxx = vers.get(i).x;
            }else if(vers.get(i).x < minx){
                minx = vers.get(i).x;
            }
            if(vers.get(i).y > maxy){
                maxy = vers.get(i).y;
            }else if(vers.get(i).y < miny){
                miny = vers.get(i).y;
            }

        }

        if(v.x > maxx || v.x < minx || v.y > maxy || v.y < miny){  //在矩形外
            return false;
        }

        return true;
    }

    private boolean is_same(Vector2 s, Vector2 e, Vector2 p, Vector2 q){
        float dx, dy;
        float dpx, dpy, dqx, dqy;

        dx = e.x - s.x;
        dy = e.y - s.y;
        dpx = p.x - s.x;
        dpy = p.y - s.y;

        dqx = q.x - e.x;
        dqy = q.y - e.y;

        // Each factor is a 2D cross product telling which side of line s-e the point p or q lies
        // on; a positive product means both lie strictly on the same side.
        return (dx * dpy - dy * dpx) * (dx * dqy - dy * dqx) > 0;
    }

    private boolean is_intersect(Vector2 s1, Vector2 e1, Vector2 s2, Vector2 e2){
        // Two segments can cross only when neither has both ends of the other strictly on one
        // side.
        if(is_same(s1, e1, s2, e2) || is_same(s2, e2, s1, e1)){  //同向则肯定无交点
            return false;
        }

        return true;
    }


    public boolean isInPolygon(ArrayList<Vector2> vers, Vector2 v){
        boolean isOdd = false;
        int count = 0;
        int i, j, len;

        // Fewer than three vertices cannot enclose an area, so the result is false.
        if(vers == null || vers.size() < 3) return false;

        if(!isInExtentRectangle(vers, v)){
            return false;
        }

        len = vers.size();

        Vector2 tmpver = new Vector2(v.x + 480, v.y);  //向右作射线

        // An edge counts only when one end lies above the ray and the other does not, so a vertex
        // on the ray is counted once.
        for(i = 0; i < len; i++){
            j = (i + 1) % len;
            if((vers.get(i).y > v.y) != (vers.get(j).y > v.y)
                    && is_intersect(vers.get(i), vers.get(j), v, tmpver)){
                count++;
            }
        }
        if(count % 2 == 1){
            isOdd = true;
        }

        return isOdd;
    }

}
