/*
 * Renders each CarType row with its name, predicted money, notice, a chosen or unchosen tick and a
 * car picture above the car label. The picture comes first from ImageCarTypeBean entries loaded
 * once by ImageLoader, matched when an entry's st equals the car's type. The chosen state selects
 * the mpic bitmap and the unchosen state the apic bitmap. When no remote bitmap is applied,
 * bundled drawables keyed by type code are used instead. Every picture is sized to
 * chooseDrawable's minimum width and height so rows stay even.
 */
package com.dralelia.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.control.util.ImageLoader;
import com.dralelia.model.entity.CarType;
import com.dralelia.model.entity.ImageCarTypeBean;

import java.util.List;

public class CarTypeAdapter extends BaseAdapter {
    /**
     * In ChooseCarActivity this is the activity's own list; the activity flips the choose flags
     * and then calls notifyDataSetChanged.
     */
    List<CarType> carTypes;
    Context context;

    /**
     * Loaded once in the constructor; when null or empty, every row uses the bundled drawables.
     */
    List<ImageCarTypeBean> imageBeans;

    ImageLoader imageLoader;
    /**
     * Used only to size the pictures, never drawn itself.
     */
    Drawable chooseDrawable;


    public CarTypeAdapter(Context context, List<CarType> carTypes) {
        this.context = context;
        this.carTypes = carTypes;
        imageLoader = new ImageLoader();


        this.imageBeans = imageLoader.getAllImgBean(context);
        this.chooseDrawable = context.getResources().getDrawable(R.drawable.car_common_choose);

    }


    /**
     * 当前类型是否在 R.array.inter_special_type 中
     */
    private boolean isSpecialTrainCar(String type) {

        // Reads the array on each call and compares the decimal text of each int. Example: 7
        // matches "7" but not "07".
        int[] inter_special_type = context.getResources().getIntArray(R.array.inter_special_type);

        for (int sTrained : inter_special_type) {

            if (String.valueOf(sTrained).equals(type))
                return true;
        }

        return false;
    }

    @Override
    public int getCount() {
        return carTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return carTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // A new view is inflated on every call and convertView is ignored, so no state from a
        // recycled row can carry over.
        convertView = View.inflate(context, R.layout.item_car_type, null);

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        TextView tv_info = (TextView) convertView.findViewById(R.id.tv_info);
        TextView tv_car = (TextView) convertView.findViewById(R.id.tv_car);
        ImageView tv_choose = (ImageView) convertView.findViewById(R.id.tv_choose);

        CarType carType = carTypes.get(i);
        tv_name.setText(carType.getName());
        tv_money.setText(carType.getPredict_money());
        tv_info.setText(carType.getNotice());

        // hasSet marks that a remote picture was applied to this row, hasChooseSet that it was
        // applied as the chosen picture; together they decide whether the bundled fallback below
        // runs.
        boolean hasSet = false;
        boolean hasChooseSet=false;

        if (imageBeans != null && imageBeans.size() > 0) {
            for (ImageCarTypeBean bean : imageBeans) {
                String st = null;

                if (bean != null)
                    st = bean.getSt();

                String mpic_url = null;
                if (bean != null)
                    mpic_url = bean.getMpic_url();

                String apic_url = null;
                if (bean != null)
                    apic_url = bean.getApic_url();

                // Entries missing any of the three fields are skipped.
                if (st != null && mpic_url != null && apic_url != null) {
                    /*** 当前carType 显示的是否和已经获取的图片的st对应的车型*/
                    if (carType.getType().equals(st)) {

                        // The mpic path is used for a chosen row and the apic path for an unchosen
                        // one.
                        String marker_pic = "https://server.example/xxxs/Public/" + mpic_url;
                        String marker_pic_a = "https://server.example/xxxs/Public/" + apic_url;

                        // If either load yields null, nothing is applied here and the row falls
                        // back to the bundled drawable.
                        Bitmap bitmap = imageLoader.loadBitmap(marker_pic, "tag100", null);
                        Bitmap bitmap1 = imageLoader.loadBitmap(marker_pic_a, "tag100", null);

                        BitmapDrawable nomalDraw;


                        Log.e("CarTypeAdapter", "getView: bit ---bit1"+ bitmap + "--" + bitmap1);
                        if (bitmap != null && bitmap1 != null) {

                           /* **当前选择的值为选择值*/
                            if (carType.isChoose()) {

                                // When several entries share this st, the last one with both
                                // bitmaps decides the picture.
                                nomalDraw = new BitmapDrawable(bitmap);
                                hasChooseSet = true;
                                tv_choose.setImageResource(R.drawable.iconfont_choose);
                                tv_name.setTextColor(context.getResources().getColor(R.color.theme_color));
                                hasSet = true;
                                Log.e("HomePageFragment", "setSpecialTypeView: dra---" + chooseDrawable.getMinimumWidth() + "height:" + chooseDrawable.getMinimumHeight());
                                Log.e("CarTypeAdapter", "getView: bitmap" + bitmap + "--- carType:" + carType.isChoose());
                            } else {

                                nomalDraw = new BitmapDrawable(bitmap1);
                                tv_name.setTextColor(context.getResources().getColor(R.color.black));
                                tv_choose.setImageResource(R.drawable.iconfont_no_choose);
                                Log.e("CarTypeAdapter", "getView: bitmap1" + bitmap1 + "--- carType:" + carType.isChoose());
                                hasSet = true;
                            }
                            // setCompoundDrawables needs explicit bounds; without them the picture
                            // would not be shown at the intended size.
                            nomalDraw.setBounds(0, 0, chooseDrawable.getMinimumWidth(), chooseDrawable.getMinimumHeight());
                            tv_car.setCompoundDrawables(null, nomalDraw, null, null);
                        }

                    }
                }
            }
        }


        Drawable drawable = null;

        // Fallback for a chosen row. Example: type "25" with no remote picture gets
        // car_business_choose. A type outside these codes and not in the array gets no picture,
        // but the tick and colour are still set.
        if (carType.isChoose() && !hasChooseSet) {//当前车型数据
            tv_choose.setImageResource(R.drawable.iconfont_choose);
            tv_name.setTextColor(context.getResources().getColor(R.color.theme_color));


            if (carType.getType().equals(String.valueOf(2)) || carType.getType().equals(String.valueOf(9))) {
                drawable = context.getResources().getDrawable(R.drawable.car_common_choose);
            }
            /**
             * 商务车
             */
            else if (carType.getType().equals(String.valueOf(3)) || carType.getType().equals(String.valueOf(25))) {
                drawable = context.getResources().getDrawable(R.drawable.car_business_choose);
            }
            /**
             * 豪华车
             */
            else if (carType.getType().equals(String.valueOf(4)) || carType.getType().equals(String.valueOf(26))) {
                drawable = context.getResources().getDrawable(R.drawable.car_luxury_choose);
            } else if(isSpecialTrainCar(carType.getType())){
                drawable = context.getResources().getDrawable(R.drawable.car_common_choose);
            }

            if (drawable != null) {
                drawable.setBounds(0, 0, chooseDrawable.getMinimumWidth(), chooseDrawable.getMinimumHeight());
                tv_car.setCompoundDrawables(null, drawable, null, null);
            }

        } else if (!carType.isChoose() && !hasSet) {
            // Fallback for an unchosen row, using the same type codes with the unselected
            // drawables.
            tv_name.setTextColor(context.getResources().getColor(R.color.black));
            tv_choose.setImageResource(R.drawable.iconfont_no_choose);


            if (carType.getType().equals(String.valueOf(2)) || carType.getType().equals(String.valueOf(9))) {
                drawable = context.getResources().getDrawable(R.drawable.car_common_normal);
            }
            /**
             * 商务车
             */
            else if (carType.getType().equals(String.valueOf(3)) || carType.getType().equals(String.valueOf(25))) {
                drawable = context.getResources().getDrawable(R.drawable.car_business_normal);
            }
            /**
             * 豪华车
             */
            else if (carType.getType().equals(String.valueOf(4)) || carType.getType().equals(String.valueOf(26))) {
                drawable = context.getResources().getDrawable(R.drawable.car_luxury_normal);
            } else if(isSpecialTrainCar(carType.getType())){
                drawable = context.getResources().getDrawable(R.drawable.car_common_normal);
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, chooseDrawable.getMinimumWidth(), chooseDrawable.getMinimumHeight());
                tv_car.setCompoundDrawables(null, drawable, null, null);
            }

        }

        return convertView;
    }
}
