/*
 * Binds a list of HisRecipeDetail charge records to list rows, one row per record. Each row shows
 * the item name, quantity, unit price, paid cost and a status word. getCount, getItem and getView
 * all read the list passed to the constructor. getView reuses a recycled row by taking its cached
 * TextViews from the row's tag.
 */
package com.adapter;

import Bean.HisRecipeDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.daozhen_ggl.R;

import java.util.ArrayList;

public class JiaoFeiAdpters extends BaseAdapter{
	private ArrayList<HisRecipeDetail> mHisRecipeList = new ArrayList<HisRecipeDetail>();
	private LayoutInflater mInflater;
	private Context mContext;
	
	/**
	 * Keeps the caller's list reference itself, replacing the field's initial empty list.
	 */
	public JiaoFeiAdpters(Context context, ArrayList<HisRecipeDetail> hisRecipeList) {
		this.mHisRecipeList = hisRecipeList;		
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mHisRecipeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHisRecipeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches one row's five TextViews so a recycled row skips the findViewById lookups.
	 */
	class ViewTag  
	{  
	    private TextView name,num,danjia,zhongjia,zhuangtai;  
	}  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag tag=null;  
		 if(convertView==null)  
		 {  
		        tag=new ViewTag();  
		        convertView= mInflater.inflate(R.layout.du_jiaofei_item, null);  
		        tag.name=(TextView)convertView.findViewById(R.id.du_jiaofei_item_name);    
		        tag.num=(TextView)convertView.findViewById(R.id.du_jiaofei_item_num);  
		        tag.danjia=(TextView)convertView.findViewById(R.id.du_jiaofei_item_danjia);  
		        tag.zhongjia=(TextView)convertView.findViewById(R.id.du_jiaofei_item_zongjia);  
		        tag.zhuangtai=(TextView)convertView.findViewById(R.id.du_jiaofei_item_zhuangtai); 
		        convertView.setTag(tag);  
		          
		 }  
		 else  
		 {  
		        tag=(ViewTag)convertView.getTag();  
		          
		 }  
		 tag.name.setText(mHisRecipeList.get(position).getITEM_NAME());
		 // Numbers become text by concatenation with an empty string, so they appear in Java's
		 // default string form.
		 tag.num.setText(mHisRecipeList.get(position).getQTY()+"");
		 tag.danjia.setText(mHisRecipeList.get(position).getUNIT_PRICE()+"");
		 tag.zhongjia.setText(mHisRecipeList.get(position).getPAY_COST()+"");
		 // A flag of "0" shows 未 and "1" shows 已; any other value shows a dash.
		 String zhaungtais = mHisRecipeList.get(position).getCHARGE_FLAG();
		 if (zhaungtais.equals("0")) {
			 tag.zhuangtai.setText("未");
		} else if (zhaungtais.equals("1")) {
			 tag.zhuangtai.setText("已");
		}else {
			tag.zhuangtai.setText("-");
		}
		 return convertView;
	}

}
