/*
 * Fills grid cells with a name and an icon for each YiYuanGN item. Cells are recycled through a
 * ViewTag kept in the view tag. An item whose MDNAME is "我" gets a bundled drawable. Every other
 * item gets a bitmap that PublicData.getDiskBitmap decodes from a .dat file under external
 * storage.
 */
package com.example.quanguodaozhen.adapter;

import Bean.YiYuanGN;

import Comman.PublicData;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.quanguodaozhen.R;

import java.io.File;
import java.util.ArrayList;

public class MyGridViewAdapter extends BaseAdapter {

    //定义上下文
    private Context mContext;

    //定义一个LayoutInflater
    private LayoutInflater mInflater;



    //定义数据源
    private ArrayList<YiYuanGN> mNameList = new ArrayList<YiYuanGN>();

    //定义构造器

    public MyGridViewAdapter(Context context,ArrayList<YiYuanGN> nameList){
        // The caller's list is held by reference, so the grid shows its current contents on each
        // redraw.
        mNameList = nameList;
        mContext = context;

        //实例化mInflater对象
        mInflater = LayoutInflater.from(context);


    }

    @Override
    public int getCount() {
        return mNameList.size();
    }

    @Override
    public Object getItem(int position) {

        return mNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewTag viewTag;
        // The ViewTag is built only for a new cell. Recycled cells recover both views from the
        // tag.
        if(convertView == null){

            viewTag = new ViewTag();
            convertView = mInflater.inflate(R.layout.sec_hosintroduce_item, null);
            //获取控件的对象

            viewTag.mIcon = (ImageView) convertView.findViewById(R.id.sec_HI_img);
            viewTag.mName = (TextView) convertView.findViewById(R.id.sec_HI_name);

            convertView.setTag(viewTag);
        }else {

            viewTag = (ViewTag) convertView.getTag();
        }

        // MDIMAGE is used only to derive the icon file name in the else branch.
        String img=mNameList.get(position).getMDIMAGE();
        String name = mNameList.get(position).getMDNAME();

        //给控在显示相应项
        viewTag.mName.setText(name);


        //从SD卡读取图片

        if(mNameList.get(position).getMDNAME().equals("我"))
        {
            // A fixed resource, so no file is read for this item.
            viewTag.mIcon.setBackgroundResource(R.drawable.iconme);
        }
        else
        {
            // The file name is the part of MDIMAGE after the last backslash, plus ".dat". For
            // example, "a\b\logo.png" gives mandala/logo.png.dat. With no backslash, lastIndexOf
            // gives -1, so +1 keeps the whole string. MDIMAGE must not be null.
            File temppath = Environment.getExternalStorageDirectory();
            // 图标文件与 Sec_HosIntroduce 下载时同名：<external storage>/mandala/<MDIMAGE 最后一段>.dat
            String headimgurlString = temppath.getPath() + "/mandala/" + img.substring(img.lastIndexOf("\\") + 1) + ".dat";

            Bitmap bitmap = PublicData.getDiskBitmap(headimgurlString);
            // The icon is set as the view background, not as its image source, so it is drawn to
            // the view's bounds.
            Drawable drawable = new BitmapDrawable(bitmap);
            viewTag.mIcon.setBackgroundDrawable(drawable);
        }

        return convertView;
    }



    /**
     * Holds the two views found once per inflated cell.
     */
    class ViewTag{

        private ImageView mIcon;
        private TextView mName;
    }

}
