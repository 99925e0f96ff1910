/*
 * Describes where each image sits inside a rectangular frame and turns that into pixel margins.
 * getImagesForSimpleGrid builds a fresh list of simple-mode entries for a preset number. In each
 * entry the four integer sides either index a grid line or hold a negative code for the outer edge
 * or an extra inset. calcRealMargins then takes the frame size, a spacing factor and the vertical
 * and horizontal line lists, and fills fLeftM, fTopM, fRightM and fBottomM. Only that method
 * writes those four fields, so it must run for the current frame size before they are read.
 */
package com.example.text.fragments;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

//Класс для хранения информации о марджинах для изображений
public class ImageDescription
{
    /**
     * Selects the branch in calcRealMargins: the int constructor sets 0, and the float constructor
     * with a bitmap sets 1. Margins are computed only for 0.
     */
    int mType=0; // 0 - простой вариант, 1 - сложный

    //Для простой версии
    public int iBottom;
    /**
     * Each int side is either an index of 0 or more into a line list, -1 for the frame's outer
     * edge, or a value below -1 for the outer edge plus an extra inset. Left and right index the
     * vertical lines; top and bottom index the horizontal lines.
     */
    public int iTop;
    public int iLeft;
    public int iRight;

    //Для сложной версии
    public float fBottom;
    /**
     * The float sides are set only by the float constructor, and calcRealMargins does not read
     * them.
     */
    public float fTop;
    public float fLeft;
    public float fRight;

    //Для сложной версии маска изображения
    public Bitmap bitmapMask=null;

    //Реальные отступы от краёв, вычисляемые в calcRealMargins
    public float fBottomM;
    /**
     * These are pixel distances from the matching frame edge to the image's edge. For a simple
     * entry each call to calcRealMargins overwrites them; otherwise they keep whatever they held
     * before, 0 on a new object.
     */
    public float fTopM;
    public float fLeftM;
    public float fRightM;

    /**
     * The arguments are left, top, right, bottom, with the bitmap last. The bitmap reference is
     * stored as given.
     */
    public ImageDescription(  float fleft, float ftop, float fRight, float fBottom, Bitmap bitmp )
    {
        fLeft=fleft;fTop=ftop;
        this.fRight=fRight; this.fBottom=fBottom;
        bitmapMask=bitmp;
        mType=1;
    }

    public ImageDescription(  int left, int top, int right, int bottom )
    {
        iLeft=left;iTop=top;
        iRight=right; iBottom=bottom;
        mType=0;
    }

    public static List<ImageDescription> getImagesForSimpleGrid(int lPreset)
    {
        // A new list is built on every call, so a caller can change or keep the result without
        // affecting later calls.
        List<ImageDescription> listRet=new ArrayList<ImageDescription>();
        switch (lPreset)
        {
            // A single image bounded on all four sides by the outer frame.
            case 0:listRet.add(new ImageDescription(-1,-1,-1,-1));break;

            case 1:listRet.add(new ImageDescription(-1,-1,0,-1));
                listRet.add(new ImageDescription(0,-1,-1,-1));
            break;

            case 2:listRet.add(new ImageDescription(-1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,-1,-1));
                break;

            case 3:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(-1,0,0,-1));
                listRet.add(new ImageDescription(0,-1,-1,-1));
                break;

            case 4:listRet.add(new ImageDescription(-1,-1,0,-1));
                listRet.add(new ImageDescription(0,-1,-1,0));
                listRet.add(new ImageDescription(0,0,-1,-1));
                break;

            case 5:listRet.add(new ImageDescription(-1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,0,-1));
                listRet.add(new ImageDescription(0,0,-1,-1));
                break;

            case 6:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,-1,-1));
                break;

            case 7:listRet.add(new ImageDescription(-1,-1,0,-1));
                listRet.add(new ImageDescription(0,-1,1,-1));
                listRet.add(new ImageDescription(1,-1,-1,-1));
                break;

            case 8:listRet.add(new ImageDescription(-1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,-1,1));
                listRet.add(new ImageDescription(-1,1,-1,-1));
                break;

            case 9:listRet.add(new ImageDescription(-1,-1,0,-1));
                listRet.add(new ImageDescription(0,-1,1,-1));
                listRet.add(new ImageDescription(1,-1,2,-1));
                listRet.add(new ImageDescription(2,-1,-1,-1));
                break;

            case 10:listRet.add(new ImageDescription(-1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,-1,1));
                listRet.add(new ImageDescription(-1,1,-1,2));
                listRet.add(new ImageDescription(-1,2,-1,-1));
                break;

            case 11:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,1,-1));
                listRet.add(new ImageDescription(1,0,-1,-1));
                break;

            case 12:listRet.add(new ImageDescription(-1,-1,0,-1));
                listRet.add(new ImageDescription(0,-1,1,0));
                listRet.add(new ImageDescription(0,0,1,-1));
                listRet.add(new ImageDescription(1,-1,-1,-1));
                break;

            case 13:listRet.add(new ImageDescription(-1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,0,1));
                listRet.add(new ImageDescription(0,0,-1,1));
                listRet.add(new ImageDescription(-1,1,-1,-1));
                break;

            case 14:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(-1,0,0,-1));
                listRet.add(new ImageDescription(0,-1,1,-1));
                listRet.add(new ImageDescription(1,-1,-1,1));
                listRet.add(new ImageDescription(1,1,-1,-1));
                break;

            case 15:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,-1,1));
                listRet.add(new ImageDescription(-1,1,1,-1));
                listRet.add(new ImageDescription(1,1,-1,-1));
                break;

            case 16:listRet.add(new ImageDescription(-1,-1,0,-1));
                listRet.add(new ImageDescription(0,-1,-1,0));
                listRet.add(new ImageDescription(0,0,-1,1));
                listRet.add(new ImageDescription(0,1,-1,-1));
                break;

            case 17:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(-1,0,0,1));
                listRet.add(new ImageDescription(-1,1,0,-1));
                listRet.add(new ImageDescription(0,-1,-1,-1));
                break;

            case 18:listRet.add(new ImageDescription(-1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,0,-1));
                listRet.add(new ImageDescription(0,0,1,-1));
                listRet.add(new ImageDescription(1,0,-1,-1));
                break;

            case 19:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,1,0));
                listRet.add(new ImageDescription(1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,-1,-1));
                break;

            case 20:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(-1,0,0,-1));
                listRet.add(new ImageDescription(0,-1,-1,1));
                listRet.add(new ImageDescription(0,1,-1,2));
                listRet.add(new ImageDescription(0,2,-1,-1));
                break;

            case 21:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(-1,0,0,1));
                listRet.add(new ImageDescription(-1,1,0,-1));
                listRet.add(new ImageDescription(0,-1,-1,2));
                listRet.add(new ImageDescription(0,2,-1,-1));
                break;

            case 22:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,1,-1));
                listRet.add(new ImageDescription(1,0,2,-1));
                listRet.add(new ImageDescription(2,0,-1,-1));
                break;

            case 23:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,1,0));
                listRet.add(new ImageDescription(1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,2,-1));
                listRet.add(new ImageDescription(2,0,-1,-1));
                break;

            case 24:listRet.add(new ImageDescription(-1,-1,0,-1));
                listRet.add(new ImageDescription(0,-1,1,0));
                listRet.add(new ImageDescription(0,0,1,-1));
                listRet.add(new ImageDescription(1,-1,-1,1));
                listRet.add(new ImageDescription(1,1,-1,-1));
                break;

            case 25:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(-1,0,0,-1));
                listRet.add(new ImageDescription(0,-1,1,1));
                listRet.add(new ImageDescription(0,1,1,-1));
                listRet.add(new ImageDescription(1,-1,-1,-1));
                break;

            case 26:listRet.add(new ImageDescription(-1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,0,1));
                listRet.add(new ImageDescription(0,0,-1,1));
                listRet.add(new ImageDescription(-1,1,1,-1));
                listRet.add(new ImageDescription(1,1,-1,-1));
                break;

            case 27:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,1,1));
                listRet.add(new ImageDescription(1,0,-1,1));
                listRet.add(new ImageDescription(-1,1,-1,-1));
                break;

            // The top and bottom codes of -4 inset every column from the frame's top and bottom.
            // With fHeight 800 and an additional spacing of 20, calcRealMargins gives 20 +
            // 4*0.05*800 = 180 on each of these sides.
            case 28:listRet.add(new ImageDescription(-1,-4,0,-4));
                listRet.add(new ImageDescription(0,-4,1,-4));
                listRet.add(new ImageDescription(1,-4,-1,-4));
                break;

            case 29:listRet.add(new ImageDescription(-4,-1,-4,0));
                listRet.add(new ImageDescription(-4,0,-4,1));
                listRet.add(new ImageDescription(-4,1,-4,-1));
                break;

            // Different negative codes make the three columns stand at different heights. At
            // fHeight 1000 the extra inset is 150 for -3 and 100 for -2, on top of the additional
            // spacing. So the left column is raised at the bottom, the middle one is inset equally
            // at both ends, and the right one is lowered at the top.
            case 30:listRet.add(new ImageDescription(-1,-1,0,-3));
                listRet.add(new ImageDescription(0,-2,1,-2));
                listRet.add(new ImageDescription(1,-3,-1,-1));
                break;

            case 31:listRet.add(new ImageDescription(-1,-1,-3,0));
                listRet.add(new ImageDescription(-2,0,-2,1));
                listRet.add(new ImageDescription(-3,1,-1,-1));
                break;

            // Two columns, both inset top and bottom by the -4 code, as in preset 28.
            case 32:listRet.add(new ImageDescription(-1,-4,0,-4));
                listRet.add(new ImageDescription(0,-4,-1,-4));
                break;

            case 33:listRet.add(new ImageDescription(-4,-1,-4,0));
                listRet.add(new ImageDescription(-4,0,-4,-1));
                break;

            case 34:listRet.add(new ImageDescription(-1,-1,0,-1));
                listRet.add(new ImageDescription(0,-1,1,-1));
                listRet.add(new ImageDescription(1,-1,-1,0));
                listRet.add(new ImageDescription(1,0,-1,1));
                listRet.add(new ImageDescription(1,1,-1,-1));
                break;

            case 35:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(-1,0,0,1));
                listRet.add(new ImageDescription(-1,1,0,-1));
                listRet.add(new ImageDescription(0,-1,1,-1));
                listRet.add(new ImageDescription(1,-1,-1,-1));
                break;

            case 36:listRet.add(new ImageDescription(-1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,-1,1));
                listRet.add(new ImageDescription(-1,1,0,-1));
                listRet.add(new ImageDescription(0,1,1,-1));
                listRet.add(new ImageDescription(1,1,-1,-1));
                break;

            case 37:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,1,0));
                listRet.add(new ImageDescription(1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,-1,1));
                listRet.add(new ImageDescription(-1,1,-1,-1));
                break;

            case 38:listRet.add(new ImageDescription(-1,-1,0,-1));
                listRet.add(new ImageDescription(0,-1,-1,0));
                listRet.add(new ImageDescription(0,0,-1,1));
                listRet.add(new ImageDescription(0,1,-1,2));
                listRet.add(new ImageDescription(0,2,-1,-1));
                break;

            case 39:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(-1,0,0,1));
                listRet.add(new ImageDescription(-1,1,0,2));
                listRet.add(new ImageDescription(-1,2,0,-1));
                listRet.add(new ImageDescription(0,-1,-1,-1));
                break;

            case 40:listRet.add(new ImageDescription(-1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,0,-1));
                listRet.add(new ImageDescription(0,0,1,-1));
                listRet.add(new ImageDescription(1,0,2,-1));
                listRet.add(new ImageDescription(2,0,-1,-1));
                break;

            case 41:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,1,0));
                listRet.add(new ImageDescription(1,-1,2,0));
                listRet.add(new ImageDescription(2,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,-1,-1));
                break;

            case 42:listRet.add(new ImageDescription(-1,-1,0,-1));
                listRet.add(new ImageDescription(0,-1,1,0));
                listRet.add(new ImageDescription(0,0,1,1));
                listRet.add(new ImageDescription(0,1,1,-1));
                listRet.add(new ImageDescription(1,-1,-1,-1));
                break;

            case 43:listRet.add(new ImageDescription(-1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,0,1));
                listRet.add(new ImageDescription(0,0,1,1));
                listRet.add(new ImageDescription(1,0,-1,1));
                listRet.add(new ImageDescription(-1,1,-1,-1));
                break;

            case 44:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(-1,0,0,-1));
                listRet.add(new ImageDescription(0,-1,1,1));
                listRet.add(new ImageDescription(0,1,1,-1));
                listRet.add(new ImageDescription(1,-1,-1,2));
                listRet.add(new ImageDescription(1,2,-1,-1));
                break;

            case 45:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,1,1));
                listRet.add(new ImageDescription(1,0,-1,1));
                listRet.add(new ImageDescription(-1,1,2,-1));
                listRet.add(new ImageDescription(2,1,-1,-1));
                break;

            case 46:listRet.add(new ImageDescription(-1,-1,0,-1));
                listRet.add(new ImageDescription(0,-1,1,0));
                listRet.add(new ImageDescription(0,0,1,-1));
                listRet.add(new ImageDescription(1,-1,-1,1));
                listRet.add(new ImageDescription(1,1,-1,2));
                listRet.add(new ImageDescription(1,2,-1,-1));
                break;

            case 47:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(-1,0,0,1));
                listRet.add(new ImageDescription(-1,1,0,-1));
                listRet.add(new ImageDescription(0,-1,1,2));
                listRet.add(new ImageDescription(0,2,1,-1));
                listRet.add(new ImageDescription(1,-1,-1,-1));
                break;

            case 48:listRet.add(new ImageDescription(-1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,0,1));
                listRet.add(new ImageDescription(0,0,-1,1));
                listRet.add(new ImageDescription(-1,1,1,-1));
                listRet.add(new ImageDescription(1,1,2,-1));
                listRet.add(new ImageDescription(2,1,-1,-1));
                break;

            case 49:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,1,0));
                listRet.add(new ImageDescription(1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,2,1));
                listRet.add(new ImageDescription(2,0,-1,1));
                listRet.add(new ImageDescription(-1,1,-1,-1));
                break;

            case 50:listRet.add(new ImageDescription(-1,-1,0,1));
                listRet.add(new ImageDescription(0,-1,-1,0));
                listRet.add(new ImageDescription(0,0,-1,1));
                listRet.add(new ImageDescription(-1,1,1,-1));
                listRet.add(new ImageDescription(1,1,2,-1));
                listRet.add(new ImageDescription(2,1,-1,-1));
                break;

            case 51:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(-1,0,0,1));
                listRet.add(new ImageDescription(0,-1,-1,1));
                listRet.add(new ImageDescription(-1,1,1,-1));
                listRet.add(new ImageDescription(1,1,2,-1));
                listRet.add(new ImageDescription(2,1,-1,-1));
                break;

            case 52:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,1,0));
                listRet.add(new ImageDescription(-1,0,1,-1));
                listRet.add(new ImageDescription(1,-1,-1,1));
                listRet.add(new ImageDescription(1,1,-1,2));
                listRet.add(new ImageDescription(1,2,-1,-1));
                break;

            case 53:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(-1,0,0,1));
                listRet.add(new ImageDescription(-1,1,0,-1));
                listRet.add(new ImageDescription(0,-1,1,2));
                listRet.add(new ImageDescription(1,-1,-1,2));
                listRet.add(new ImageDescription(0,2,-1,-1));
                break;

            case 54:listRet.add(new ImageDescription(-1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,-1,1));
                listRet.add(new ImageDescription(-1,1,-1,2));
                listRet.add(new ImageDescription(-1,2,-1,3));
                listRet.add(new ImageDescription(-1,3,-1,-1));
                break;

            case 55:listRet.add(new ImageDescription(-1,-1,0,-1));
                listRet.add(new ImageDescription(0,-1,1,-1));
                listRet.add(new ImageDescription(1,-1,2,-1));
                listRet.add(new ImageDescription(2,-1,3,-1));
                listRet.add(new ImageDescription(3,-1,-1,-1));
                break;

            case 56:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(-1,0,0,-1));
                listRet.add(new ImageDescription(0,-1,1,1));
                listRet.add(new ImageDescription(0,1,1,-1));
                listRet.add(new ImageDescription(1,-1,2,2));
                listRet.add(new ImageDescription(1,2,2,-1));
                listRet.add(new ImageDescription(2,-1,-1,3));
                listRet.add(new ImageDescription(2,3,-1,-1));
                break;

            case 57:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,1,1));
                listRet.add(new ImageDescription(1,0,-1,1));
                listRet.add(new ImageDescription(-1,1,2,2));
                listRet.add(new ImageDescription(2,1,-1,2));
                listRet.add(new ImageDescription(-1,2,3,-1));
                listRet.add(new ImageDescription(3,2,-1,-1));
                break;

            // Four vertical lines make five columns, and column k is split by horizontal line k.
            // This preset needs four vertical and five horizontal lines.
            case 58:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,1,1));
                listRet.add(new ImageDescription(-1,1,1,-1));
                listRet.add(new ImageDescription(1,0,2,2));
                listRet.add(new ImageDescription(1,2,2,-1));
                listRet.add(new ImageDescription(2,0,3,3));
                listRet.add(new ImageDescription(2,3,3,-1));
                listRet.add(new ImageDescription(3,0,-1,4));
                listRet.add(new ImageDescription(3,4,-1,-1));break;

            case 59:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(-1,0,0,4));
                listRet.add(new ImageDescription(0,-1,1,1));
                listRet.add(new ImageDescription(0,1,1,4));
                listRet.add(new ImageDescription(1,-1,2,2));
                listRet.add(new ImageDescription(1,2,2,4));
                listRet.add(new ImageDescription(2,-1,-1,3));
                listRet.add(new ImageDescription(2,3,-1,4));
                listRet.add(new ImageDescription(-1,4,3,-1));
                listRet.add(new ImageDescription(3,4,-1,-1));
                break;

            case 60:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(-1,0,0,-1));
                listRet.add(new ImageDescription(0,-1,1,1));
                listRet.add(new ImageDescription(1,-1,-1,1));
                listRet.add(new ImageDescription(0,1,2,2));
                listRet.add(new ImageDescription(2,1,-1,2));
                listRet.add(new ImageDescription(0,2,3,3));
                listRet.add(new ImageDescription(3,2,-1,3));
                listRet.add(new ImageDescription(0,3,4,-1));
                listRet.add(new ImageDescription(4,3,-1,-1));
                break;

            case 61:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,4,0));
                listRet.add(new ImageDescription(-1,0,1,1));
                listRet.add(new ImageDescription(1,0,4,1));
                listRet.add(new ImageDescription(-1,1,2,2));
                listRet.add(new ImageDescription(2,1,4,2));
                listRet.add(new ImageDescription(-1,2,3,-1));
                listRet.add(new ImageDescription(3,2,4,-1));
                listRet.add(new ImageDescription(4,-1,-1,3));
                listRet.add(new ImageDescription(4,3,-1,-1));
                break;

            case 62:listRet.add(new ImageDescription(-1,-1,0,0));
                listRet.add(new ImageDescription(0,-1,1,0));
                listRet.add(new ImageDescription(1,-1,-1,0));
                listRet.add(new ImageDescription(-1,0,2,1));
                listRet.add(new ImageDescription(2,0,3,1));
                listRet.add(new ImageDescription(3,0,-1,1));
                listRet.add(new ImageDescription(-1,1,4,-1));
                listRet.add(new ImageDescription(4,1,5,-1));
                listRet.add(new ImageDescription(5,1,-1,-1));
                break;

            // An unknown preset returns null rather than an empty list, so a caller must check
            // before iterating.
            default:
                //Неизвестный пресет
                listRet=null;
                break;
        }

        return(listRet);
    }

    //Вычисляет реальные отступы от краёв по данным простой сетки; возвращает false, если отступы не помещаются
    public Boolean calcRealMargins(float fWidth, float fHeight, float margin, List<LineDescription> listVLines, List<LineDescription> listHlines)
    {
        // Computes the four margins from the frame size, then checks that the image keeps a width
        // and height of at least zero. The spacing is scaled by the longer side, so it is the same
        // in both directions.
        float fLength=Math.max(fWidth,fHeight);
        // For example, fWidth 1000, fHeight 800 and margin 0.02 give fLength 1000 and an
        // additional spacing of 20 pixels. This is used as the full gap at an outer edge and as
        // half of it at each side of a grid line.
        float additional=margin*fLength;
        // The result stays true unless one of the size checks at the end fails.
        Boolean bRet=true;

        // Only simple entries are computed here. For the complex type the M fields are left
        // unchanged, and only the checks below run on them.
        if ( mType == 0)
        {
            // --------------- Вычисление расстояния от верхнего края --------------------------
            if ( iTop >= 0)
            {
                // The assertion is evaluated only when assertions are enabled. Otherwise an
                // out-of-range index fails in get with an IndexOutOfBoundsException, and a null
                // list fails with a NullPointerException.
                assert(listHlines!=null && iTop<listHlines.size());
                // The distance from the top is the line's varp scaled by fHeight plus half the
                // spacing. With varp 0.5, fHeight 800 and additional 20 this gives 400 + 10 = 410.
                fTopM=fHeight*listHlines.get(iTop).varp+(additional/2.0f);
            }
            else if( iTop == -1)
            {
                // At the outer edge the whole spacing is used, because no neighbouring image
                // supplies the other half.
                fTopM=additional;
            }
            else
            {
                //Значения меньше -1 увеличивают отступ шагами по 5% размера
                fTopM=additional-(iTop*0.05f*fHeight);
            }

            // --------------- Вычисление расстояния от нижнего края --------------------------
            if ( iBottom >= 0)
            {
                assert(listHlines!=null && iBottom<listHlines.size());
                // The distance from the bottom is measured from the opposite edge, hence 1 minus
                // varp. With varp 0.5, fHeight 800 and additional 20 this gives 400 + 10 = 410. So
                // an upper image ends at 390 and a lower one starts at 410, leaving a 20-pixel
                // gap.
                fBottomM=fHeight*(1.0f -listHlines.get(iBottom).varp)+(additional/2.0f);
            }
            else if( iBottom == -1)
            {
                // A bottom code of exactly -1 gives just the spacing. Lower codes go to the branch
                // below, where -3 at fHeight 800 gives 20 + 3*0.05*800 = 140, since the negative
                // code is subtracted.
                fBottomM=additional;
            }
            else
            {
                //Значения меньше -1 увеличивают отступ шагами по 5% размера
                fBottomM=additional-(iBottom*0.05f*fHeight);
            }

            // --------------- Вычисление расстояния от левого края --------------------------
            if ( iLeft >= 0)
            {
                assert(listVLines !=null && iLeft<listVLines.size());
                // The same rule on the vertical lines, scaled by fWidth. In preset 1 with varp 0.5
                // and fWidth 1000, the right image's left margin is 500 + 10 = 510.
                fLeftM=fWidth*listVLines.get(iLeft).varp+(additional/2.0f);
            }
            else if( iLeft == -1)
            {
                // A left code of -1 puts the image against the frame edge with the full spacing.
                fLeftM=additional;
            }
            else
            {
                //Значения меньше -1 увеличивают отступ шагами по 5% размера
                fLeftM=additional-(iLeft*0.05f*fWidth);
            }

            // --------------- Вычисление расстояния от правого края --------------------------
            if ( iRight >= 0)
            {
                assert(listVLines !=null && iRight<listVLines.size());
                // The left image of the same example gets 1000*(1-0.5) + 10 = 510 here, so it
                // spans 20 to 490. The 20-pixel gap to the right image therefore matches the outer
                // spacing.
                fRightM=fWidth*(1.0f -listVLines.get(iRight).varp)+(additional/2.0f);
            }
            else if( iRight == -1)
            {
                // A right code of -1 is the outer frame. Lower codes add 5% of fWidth for each
                // step below zero, for example 0.2*fWidth at -4.
                fRightM=additional;
            }
            else
            {
                //Значения меньше -1 увеличивают отступ шагами по 5% размера
                fRightM=additional-(iRight*0.05f*fWidth);
            }
        }

        // A remaining width of exactly 0 still counts as fitting, and only a negative width gives
        // false. The M fields are written either way.
        if( (fWidth-fLeftM-fRightM) < 0) bRet=false;
        // The same check vertically. Large negative codes such as -4 on both sides take 40% of
        // fHeight, plus twice the spacing, before the image gets any height.
        if( (fHeight-fTopM-fBottomM) < 0) bRet=false;

        // The result is false if either dimension is negative and true otherwise. It is a boxed
        // Boolean, but every path sets it to true or false, never null.
        return bRet;
    }
}
