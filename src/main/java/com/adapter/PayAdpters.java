/*
 * Shows payment methods, one row per PayBean, with a marker image, a method image and a name.
 * getView reuses rows through a ViewTag kept in the row's tag. It styles each row by its position
 * and by its pay mode code.
 */
package com.adapter;

import Bean.PayBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.daozhen_ggl.R;

import java.util.ArrayList;

public class PayAdpters extends BaseAdapter{
	private ArrayList<PayBean> PaybeanList = new ArrayList<PayBean>();
	private LayoutInflater mInflater;
	private Context mContext;
	
	/**
	 * Keeps the caller's list itself; getCount and getView read from it directly.
	 */
	public PayAdpters(Context context, ArrayList<PayBean> payBeanList) {
		this.PaybeanList = payBeanList;		
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return PaybeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return PaybeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewTag  
	{  
	    private TextView name;  
	    private ImageView img,dian;  
	}  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag tag=null;  
		 if(convertView==null)  
		 {  
		        tag=new ViewTag();  
		        convertView= mInflater.inflate(R.layout.pay_item, null);  
		        tag.dian = (ImageView) convertView.findViewById(R.id.pay_item_dian);
		        tag.img=(ImageView)convertView.findViewById(R.id.pay_item_img);    
		        tag.name=(TextView)convertView.findViewById(R.id.pay_item_name);  
		          
		        convertView.setTag(tag);  
		          
		 }  
		 else  
		 {  
		        tag=(ViewTag)convertView.getTag();  
		          
		 } 
		 
		 // Only the first row gets the danxuan1 background on its marker; other positions are not
		 // touched here.
		 if (position == 0) {
			tag.dian.setBackgroundResource(R.drawable.danxuan1);
		}
		 // A code equal to "alipay" sets the zhifubao image and its label; other codes leave image
		 // and name untouched.
		 if (PaybeanList.get(position).getPayModeCode().equals("alipay")) {
			 tag.img.setBackgroundResource(R.drawable.zhifubao);
			 tag.name.setText("支付宝支付");
		}
		return convertView;
	}

}
