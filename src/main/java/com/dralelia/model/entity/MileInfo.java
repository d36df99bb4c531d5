/*
 * Holds one trip's fare figures (distance, time, fee parts, total, pricing parameters and tip) as
 * Strings, and saves or restores the whole object as one Java-serialized file in the app's private
 * storage. writeToFile stores the current instance under the name mileinfo and replaces any
 * earlier copy. The static readObjectFromFile reads that copy back, so it only yields an object
 * after some write has succeeded. No figure is parsed or checked here, so callers convert the
 * Strings themselves.
 */
package com.dralelia.model.entity;

import android.content.Context;

import com.dralelia.android.application.MyApplication;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable so writeToFile can hand the instance to ObjectOutputStream; every field is a
 * String, which is serializable as well.
 */
public class MileInfo implements Serializable
{
	private String Distance;
	private String Time;
	private String tMoney;//里程费
	private String nMoney;//燃油费
	private String money;//总费用
	private String start_price;//顺风车订价模式参数
	private String rate;////普通车型订价模式参数之里程费用（公里）
	private String time_rate;////普通车型订价模式参数之燃油费用（分钟）
	private String long_fee;////顺风车订价模式参数路费费用
	private String long_fee_rate;////顺风车订价模式参数路费费用（公里）
	private String tipMoney;				//小费
	/**
	 * get方法
	 */
	public String getDistance()
	{
		return Distance;
	}
	public String getLong_fee()
	{
		return long_fee;
	}
	public String getLong_fee_rate()
	{
		return long_fee_rate;
	}
	public String getMoney()
	{
		return money;
	}
	public String getRate()
	{
		return rate;
	}
	public String getStart_price()
	{
		return start_price;
	}
	public String getTime()
	{
		return Time;
	}
	public String getTime_rate()
	{
		return time_rate;
	}
	public String getTipMoney()
	{
		return tipMoney;
	}
	public String getnMoney()
	{
		return nMoney;
	}
	public String gettMoney()
	{
		return tMoney;
	}
	/**
	 * set方法
	 * @param distance
	 */
	public void setDistance(String distance)
	{
		Distance = distance;
	}
	public void setLong_fee(String long_fee)
	{
		this.long_fee = long_fee;
	}
	public void setLong_fee_rate(String long_fee_rate)
	{
		this.long_fee_rate = long_fee_rate;
	}
	public void setMoney(String money)
	{
		this.money = money;
	}
	public void setRate(String rate)
	{
		this.rate = rate;
	}
	public void setStart_price(String start_price)
	{
		this.start_price = start_price;
	}
	public void setTime(String time)
	{
		Time = time;
	}
	public void setTime_rate(String time_rate)
	{
		this.time_rate = time_rate;
	}
	public void setTipMoney(String tipMoney)
	{
		this.tipMoney = tipMoney;
	}
	public void setnMoney(String nMoney)
	{
		this.nMoney = nMoney;
	}
	public void settMoney(String tMoney)
	{
		this.tMoney = tMoney;
	}
	@Override
	public String toString()
	{
		return "MileInfo [Distance=" + Distance + ", Time=" + Time + ", tMoney=" + tMoney + ", nMoney=" + nMoney + ", money=" + money + ", start_price=" + start_price + ", rate=" + rate + ", time_rate=" + time_rate + ", long_fee=" + long_fee + ", long_fee_rate=" + long_fee_rate + "]";
	}
	
//==============把对象存到文件里
	 /**
	  * 写对象
	  */
	 public  void writeToFile()
	 {  
		 // Opens the file through the context from MyApplication.getInstance(); MODE_PRIVATE
		 // truncates an existing file, so each call replaces the stored object rather than
		 // appending to it.
		 FileOutputStream fos = null;
		 try {
			 fos =  MyApplication.getInstance().openFileOutput("mileinfo", Context.MODE_PRIVATE); 	
			 ObjectOutputStream os = new ObjectOutputStream(fos);
			 os.writeObject(this);
			 os.flush();
			 // Closing the object stream also closes fos; the finally block closes fos again so
			 // the file handle is released even when writeObject throws before this line.
			 os.close();
			 System.out.println("write object success!");
		} catch (FileNotFoundException e) {
			// Failures are only printed, so the caller gets no signal that nothing was saved.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		     
	 }
	
	 /**
	  * 读对象
	  */
	 public static Object readObjectFromFile()
	 {   
		 // Stays null unless readObject completes, so null is returned when the file is absent
		 // (FileNotFoundException is an IOException), unreadable, or holds a class that cannot be
		 // loaded.
		 Object temp=null;   
		 FileInputStream in = null;   
		 try   
		 {   
		  in =  MyApplication.getInstance().openFileInput("mileinfo");   
		  ObjectInputStream objIn=new ObjectInputStream(in);   
		  // The result is typed Object, so the caller casts it to MileInfo; it is whatever the
		  // last successful writeToFile stored.
		  temp=objIn.readObject();
		  objIn.close();
		  System.out.println("read object success!");   
		 }   
		 catch (IOException e)   
		 {   
		  System.out.println("read object failed");   
		  e.printStackTrace();
		 }   
		 catch (ClassNotFoundException e)   
		 {   
		  e.printStackTrace();   
		 }   
		 finally
		 {
		  if (in != null)
		  {
		   try
		   {
		    in.close();
		   }
		   catch (IOException e)
		   {
		    e.printStackTrace();
		   }
		  }
		 }
		 return temp;   
	}

	
}
