/*
 * Animates one marker on an AMap map along a queue of straight segments. initRoadData turns each
 * start and end into a red 200-point polyline and appends it to list, and the worker thread
 * started by the constructor polls that queue. For the head segment the worker posts message 17,
 * so the main-thread handler draws the polyline and places the marker. It then walks each pair of
 * consecutive points: it posts 18 to move the marker to the start of the pair, and 19 every 40 ms
 * with interpolated positions. Finally it removes the head segment. Both threads read and write
 * the queue, polyline, marker, title and content without locking.
 */
package com.dralelia.android.model.map;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dralelia.control.util.Arith;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 高德地图上实现Marker得移动效果
 *
 */
public class MoveMarkerUtils {
	// 移动间隔时间
	private static final int TIME_INTERVAL = 40;
	/**
	 * Worker sleep in ms while no map is set or no segment is queued.
	 */
	private static final int TIME_FREE_DORMANCY = 2000;
	/**
	 * Worker sleep in ms when message 17 has not yet supplied a polyline with points.
	 */
	private static final int TIME_FREE_DORMANCY_TWO = 1000;
		
	// 移动距离
	private static final double DISTANCE = 0.00005;
	/**
	 * Points generated per segment, so each consecutive pair spans one two-hundredth of the
	 * segment.
	 */
	private final int POINT_NUMBER = 200;
	
	// 工具类
	private static MoveMarkerUtils markerUtils;
	private AMap aMap;
	// Marker图标对象
	private BitmapDescriptor bitmapDe;
	// 虚拟路线
	private Polyline mVirtureRoad;
	// 虚拟锚点
	private Marker mMarker;
	// Marker显示title和content标题
	private String title = null;
	private String content = null;
	
	// 路线点包装类
	private List<PolylineSet> list;
	
	/**
	 * Bound to the main looper, so the worker's 17, 18 and 19 messages touch the map on the UI
	 * thread, in the order they were posted.
	 */
	private Handler handler;
	
	// 小车线程
	private ExeThread exeThread;
	private Thread thread;
	
	/**
	 * 
	 * One piecewise function
	 * 
	 * @param p1
	 * 		起点
	 * @param p2
	 * 		终点
	 * @return
	 * 		起点和终点之间的插值点
	 */
	private List<LatLng> calculateWayPoint(LatLng p1, LatLng p2) {
		// The coordinate starts at p1 and advances one step before each add, so p1 itself is left
		// out and the last point lands at p2. Equal longitudes must take the axis-aligned branch,
		// because the general line divides by the longitude difference.
		List<LatLng> pointList = new ArrayList<LatLng>();
		if(p1.latitude == p2.latitude || p1.longitude == p2.longitude) {
			if(p1.latitude == p2.latitude) {
				double d = Arith.div(Arith.sub(p2.longitude, p1.longitude), POINT_NUMBER);
				double x = p1.longitude;
				for(int i=0; i < POINT_NUMBER; i++) {
					x = Arith.add(x, d);
					pointList.add(new LatLng(p1.latitude, x));
				}
			} else {
				double d = Arith.div(Arith.sub(p2.latitude, p1.latitude), POINT_NUMBER);
				double y = p1.latitude;
				for(int i=0; i < POINT_NUMBER; i++) {
					y = Arith.add(y, d);
					pointList.add(new LatLng(y, p1.longitude));
				}
			}
			
			return pointList;
		}
		
		// Fits lat = a * lng + b through both points; for example, (30.0, 120.0) to (30.01,
		// 120.02) gives a = 0.5, b = -30.0, a longitude step of 0.0001 and a first point of
		// (30.00005, 120.0001).
		double a = Arith.sub(p1.latitude, p2.latitude) / 
				Arith.sub(p1.longitude, p2.longitude);
		double b = Arith.sub(p1.latitude, Arith.mul(p1.longitude, a));
		double d = Arith.div(Arith.sub(p2.longitude, p1.longitude), POINT_NUMBER);
		double x = p1.longitude;
		for(int i=0; i < POINT_NUMBER; i++) {
			x = Arith.add(x, d);
			double y = Arith.add(Arith.mul(x, a), b);
			pointList.add(new LatLng(y, x));
		}
		
		return pointList;
	}
	
	/**
	 * 构造方法
	 */
	private MoveMarkerUtils() {
		handler = new Handler(Looper.getMainLooper()) {
			
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Draws the head segment's polyline, adding a new one each time this runs. It then
				// creates or refreshes the marker at the first point, which lies one step past the
				// segment's start.
				case 17:
					if (aMap == null || list == null 
							|| list.size() <= 0) {
						return;
					}
					
					if (exeThread == null) return;
					
					mVirtureRoad = aMap.addPolyline(list.get(0).getOptions());
					
					if (mMarker == null) {
						//Marker：初始化构造函数
						MarkerOptions options = new MarkerOptions();
						
						//表示当某个地图 Marker 被选中时，在图面显示的标注
						options.setFlat(true);
						
						//设置标记本身的偏移。屏幕左上是(0,0),右下是(1,1)
						options.anchor(0.5f, 0.1f);
						options.icon(bitmapDe);
						options.position(list.get(0).getOptions().getPoints().get(0));
						
						//显示title和content标题
						options.title(title);
						options.snippet(content);
						mMarker = aMap.addMarker(options);
					}else {
						mMarker.setPosition(list.get(0).getOptions().getPoints().get(0));
						mMarker.setTitle(title);
						mMarker.setSnippet(content);
						mMarker.setIcon(bitmapDe);
						mMarker.setAnchor(0.5f, 0.1f);
						mMarker.setFlat(true);
					}
					
					mMarker.showInfoWindow();
					
					// notify() without holding the lock throws; ignored
					try {
						exeThread.notify();
					} catch (Exception e) {
					}
					break;
				// Handled after the 17 posted earlier in the same pass, which is what creates
				// mMarker; title and snippet are refreshed only when both are set.
				case 18:
					if (msg.obj == null) {
						return;
					}
					
					if (exeThread == null) return;
					
					HashMap<String, LatLng> hash = (HashMap<String, LatLng>) msg.obj;
					mMarker.setPosition(hash.get("startPoint"));
					
					if (title != null && content != null) {
						mMarker.setTitle(title);
						mMarker.setSnippet(content);
					}
					
					try {
						exeThread.notify();
					} catch (Exception e) {
					}
					break;
				case 19:
					if (msg.obj == null) {
						return;
					}
					
					if (exeThread == null) return;
					
					LatLng position = (LatLng) msg.obj;
					mMarker.setPosition(position);
					
					try {
						exeThread.notify();
					} catch (Exception e) {
					}
					break;
				default:
					break;
				}
			}
			
		};
		
		list = new ArrayList<>();
		
		moveLooper();
	}

	/**
	 * 获取两点连线的斜率
	 *
	 */
	private double getSlope(LatLng p1, LatLng p2){
		// Slope is latitude change per longitude change. Equal longitudes return Double.MAX_VALUE,
		// which marks a north-south segment and is tested by equality.
		if (p2.longitude == p1.longitude) {
			return Double.MAX_VALUE;
		}
		return (p2.latitude - p1.latitude) / (p2.longitude - p1.longitude);
	}
	
	/**
	 * 根据点获取斜率
	 */
	private double getSlope(int index) {
		if ((index + 1) >= mVirtureRoad.getPoints().size()) {
			throw new RuntimeException("index out of bonds");
		}
		LatLng startPoint = mVirtureRoad.getPoints().get(index);
		LatLng endPoint = mVirtureRoad.getPoints().get(index + 1);
		return getSlope(startPoint, endPoint);
	}
	
	/**
	 * 根据点获取图标转的角度
	 */
	private double getAngle(int index) {
		if ((index + 1) < mVirtureRoad.getPoints().size()) {
		}else {
			throw new RuntimeException("index out of bonds");
		}
		LatLng startPoint = mVirtureRoad.getPoints().get(index);
		LatLng endPoint = mVirtureRoad.getPoints().get(index + 1);
		return getAngle(startPoint, endPoint);
	}
	
	/**
	 * 根据两点算取图标转的角度
	 */
	private double getAngle(LatLng fromPoint, LatLng toPoint) {
		// Returns degrees: due north gives 0 and due south 180. Otherwise the result is
		// atan(slope) minus 90, plus 180 when heading west, because dlat * slope equals
		// dlat²/dlng. A 45° north-east segment gives -45, and a level segment gives -90 in either
		// direction, since the product is zero.
		double slope = getSlope(fromPoint, toPoint);
		if (slope == Double.MAX_VALUE) {
			if (toPoint.latitude > fromPoint.latitude) {
				return 0;
			}else {
				return 180;
			}
		}
		float deltAngle = 0;
		if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
			deltAngle = 180;
		}
		double radio = Math.atan(slope);
		double angle = 180 * (radio / Math.PI) + deltAngle - 90;
		return angle;
	}
		
	/**
	 * 
	 * Interface
	 * 
	 * @return
	 */
	public static MoveMarkerUtils getInstance() {
		if (markerUtils == null) {
			markerUtils = new MoveMarkerUtils();
		}
		return markerUtils;
	}
		
	/**
	 * 根据点和斜率算取截距
	 */
	private double getInterception(double slope, LatLng point) {
		// Solves lat = slope * lng + b for b at the point; the worker does not use it for the
		// Double.MAX_VALUE slope.
		double interception = point.latitude - point.longitude * slope;
		return interception;
	}
	
	/**
	 * 计算虚拟锚点在x轴方向上移动的距离
	 */
	private double getXMoveDistance(double slope) {
		// Latitude part of a DISTANCE-degree step along the line, DISTANCE * |slope| / sqrt(1 +
		// slope²): slope 1 gives about 0.0000354, slope 0 gives 0, and a north-south segment gets
		// the full DISTANCE.
		if (slope == Double.MAX_VALUE) {
			return DISTANCE;
		}
		return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
	}
	
	/**
	 * 
	 * Title of Marker
	 * 
	 * @return
	 * 		具体的某一个Marker的具体名称属性
	 */
	public String getTilte() {
		// String concatenation turns a null title or content into the text null.
		return title + content;
	}
			
	/**
	 * 
	 * Add route
	 * 
	 * @param start
	 * 			运动路线起点
	 * @param end
	 * 			运动路线终点
	 * @param aMap
	 * 			地图对象
	 * @param bitmapDe
	 * 			小车标记Bitmap图像
	 * @param angle
	 * 			此起点和终点的转向角度
	 * @return
	 */
	public Object[] initRoadData(LatLng start, LatLng end, AMap aMap, 
											BitmapDescriptor bitmapDe, int angle) {
		// The map and icon are replaced on every call and apply to whichever segment message 17
		// draws next.
		this.aMap = aMap;
		this.bitmapDe = bitmapDe;
		
		//存放路线点
		PolylineOptions polylineOptions = new PolylineOptions();

		List<LatLng> listPoint = null;
		
		// Identical ends queue four copies of the point instead of interpolated ones, so the
		// worker has no latitude to walk and only repositions the marker.
		if (start.latitude == end.latitude && start.longitude == end.longitude) {
			listPoint = new ArrayList<>();
			listPoint.add(start);
			listPoint.add(start);
			listPoint.add(start);
			listPoint.add(start);
		}else {
			listPoint = calculateWayPoint(start, end);
		}

		for (int i = 0; i < listPoint.size(); i++) {
			polylineOptions.add(listPoint.get(i));
		}
		polylineOptions.width(10);
		polylineOptions.color(Color.RED);

		PolylineSet set = new PolylineSet();
		set.setAngle(angle);
		set.setOptions(polylineOptions);
		list.add(set);
		
		// result[1] is the current marker, which stays null until the main thread first handles
		// message 17.
		Object[] result = new Object[2];
		result[0] = 1;
		result[1] = mMarker;

		return result;
	}
	
	/**
	 * 
	 * Start a new thread to control the move
	 * 
	 */
	public void moveLooper() {
		// Each call starts another worker, and run never returns, so earlier workers keep looping
		// on the same queue.
		exeThread = new ExeThread();
		exeThread.start();
	}
			
	/**
	 * 设置Title和Content
	 */
	public void setTitleAndContent(String title, String content) {
		this.title = title;
		this.content = content;
	}
		
	/**
	 * Running threads
	 *
	 */
	public class ExeThread extends Thread{
		
		public String strOne = "handlerOne";
		public String strTwo = "handlerTwo";
		public String strThreed = "handlerThreed";
			
		@Override
		public void run() {
				
			while (true) {
				if (aMap == null || list == null 
						|| list.size() <= 0) {
					try {
						Thread.sleep(TIME_FREE_DORMANCY);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				//调用地图回调，启动移动
				handler.obtainMessage(17).sendToTarget();
				
				// mVirtureRoad is assigned on the main thread when message 17 is handled, which
				// may not have happened yet; in that case the worker sleeps and posts 17 again on
				// its next pass.
				if (mVirtureRoad == null || mVirtureRoad.getPoints() == null 
						|| mVirtureRoad.getPoints().size() <= 0) {
					try {
						Thread.sleep(TIME_FREE_DORMANCY_TWO);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				
				// Walks each consecutive pair of the drawn polyline's points, which is 199 pairs
				// for an interpolated segment.
				for (int index = 0; index < (mVirtureRoad.getPoints().size() - 1); index ++) {

					//设置锚点的起点和终点
					LatLng startPoint = mVirtureRoad.getPoints().get(index);
					LatLng endPoint = mVirtureRoad.getPoints().get(index + 1);
					
					HashMap<String, LatLng> hash = new HashMap<String, LatLng>();
					hash.put("startPoint", startPoint);
					hash.put("endPoint", endPoint);
					handler.obtainMessage(18, hash).sendToTarget();
					//获取斜率
					double slope = getSlope(startPoint, endPoint);

					//获取锚点的x坐标
					double moveStartX = startPoint.latitude;
					//获取锚点的终点x坐标
					double moveEndX = endPoint.latitude;

					//移动的方向只能是以下中的一种
					boolean isReduce = false;
					// Despite the x names these walk latitude; isReduce means heading south, and
					// the sign of xMoveDistance makes j move toward moveEndX. A level segment has
					// no latitude to walk, so it takes no steps.
					if (startPoint.latitude > endPoint.latitude) {
						isReduce = true;
					}
					
					//获取截距
					double interception = getInterception(slope, startPoint);
					//X轴上每次移动的距离
					double xMoveDistance = isReduce ? getXMoveDistance(slope) :
						-1 * getXMoveDistance(slope);

					// Steps latitude from the start of the pair toward its end, derives longitude
					// from the line, and posts one position per step. For example, a pair 0.00005
					// apart in latitude with slope 1 takes two steps of about 0.0000354.
					for (double j = moveStartX; isReduce ? j > moveEndX : j < moveEndX; j -= xMoveDistance) {
						LatLng latLng = null;
						if (slope != Double.MAX_VALUE) {
							//calculate the lat of marker
							latLng = new LatLng(j, (j - interception) / slope);
						} else {
							//calculate the lng of marker
							latLng = new LatLng(j, startPoint.longitude);
						}
						handler.obtainMessage(19, latLng).sendToTarget();
						try {
							Thread.sleep(TIME_INTERVAL);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
				// Removing the head lets the next queued segment, if there is one, be drawn on the
				// following pass.
				if (list != null && list.size() > 0) {
					list.remove(0);
				}
			}
		}
	}
		
	/**
	 * 虚拟点包装类(包含点坐标、角度、图片)
	 */
	public class PolylineSet {
			
		private PolylineOptions options;
		
		private int angle;

		public int getAngle() {
			return angle;
		}

		public PolylineOptions getOptions() {
			return options;
		}

		public void setAngle(int angle) {
			this.angle = angle;
		}

		public void setOptions(PolylineOptions options) {
			this.options = options;
		}
	}
	
}
