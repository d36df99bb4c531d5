/*
 * Switches a screen among three mutually exclusive views: normal content, loading and error.
 * initStateViews finds the view with id mNormalView, inflates the error and loading layouts into
 * its parent and starts in the normal state. Each show method hides whichever view mCurrentState
 * names, records the new state and reveals its own view. It does nothing when that state is
 * already current.
 */
package com.branevan.trafficlibrary.base.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.base.presenter.BasePresenter;

public abstract class BaseRootActivity<T extends BasePresenter> extends BaseActivity<T> {

   private static final int NORMAL_STATE = 0;//普通状态
   private static final int LOADING_STATE = 1;//加载状态
   private static final int ERROR_STATE = 2;//错误状态
   /**
    * This always names the one visible view, and hideCurrentView relies on it. Change visibility
    * only through the show methods.
    */
   private int mCurrentState = NORMAL_STATE;//当前状态
   private ViewGroup mNormalView;//普通布局
   private View mErrorView;//错误布局
   private View mLoadView;//加载布局

   @Override
   protected void initStateViews() {
      //找到我们的内容布局
      mNormalView = findViewById(R.id.mNormalView);// 这个id需要我们自己在布局里添加上
      // initStateViews runs from onCreate, so a layout without this id makes creation of the
      // activity fail.
      if (mNormalView == null)
         throw new IllegalStateException("");//需要传入正常状态的View，布局中id = R.id.mNormalView
      ViewParent parent = mNormalView.getParent();
      if (!(parent instanceof ViewGroup))
         throw new IllegalStateException("");//需要把正常状态的View放在ViewGroup中
      ViewGroup rootView = (ViewGroup) mNormalView.getParent();
      // Passing rootView attaches each inflated layout to the normal view's parent, so all three
      // views are siblings.
      View.inflate(this, R.layout.base_error_view, rootView);
      View.inflate(this, R.layout.base_loading_view, rootView);

      //查找错误布局跟加载布局
      mErrorView = rootView.findViewById(R.id.mErrorViewLayout);
      mLoadView = rootView.findViewById(R.id.mLoadingViewLayout);
      TextView mReLoadTv = rootView.findViewById(R.id.mReLoadTv);
      mReLoadTv.setOnClickListener(v -> showReLoadView());

      // These visibilities match the initial NORMAL_STATE of mCurrentState.
      mNormalView.setVisibility(View.VISIBLE);
      mErrorView.setVisibility(View.GONE);
      mLoadView.setVisibility(View.GONE);
   }

   /**
    * 隐藏当前显示
    */
   private void hideCurrentView() {
      switch (mCurrentState) {
         case NORMAL_STATE:
            mNormalView.setVisibility(View.GONE);
            break;
         case LOADING_STATE:
            mLoadView.setVisibility(View.GONE);
            break;
         case ERROR_STATE:
            mErrorView.setVisibility(View.GONE);
            break;
         // Only the three constants are ever assigned, so this branch is never taken.
         default:
            break;
      }
   }

   @Override
   public void showErrorView() {
      // For example, calling showLoadingView from the normal state hides mNormalView, sets
      // LOADING_STATE and shows mLoadView. A repeat call returns early at its own guard.
      if (mCurrentState == ERROR_STATE) {
         return;
      }
      hideCurrentView();
      mCurrentState = ERROR_STATE;
      mErrorView.setVisibility(View.VISIBLE);
   }

   @Override
   public void showLoadingView() {
      if (mCurrentState == LOADING_STATE) {
         return;
      }
      hideCurrentView();
      mCurrentState = LOADING_STATE;
      mLoadView.setVisibility(View.VISIBLE);
   }

   @Override
   public void showNormalView() {
      if (mCurrentState == NORMAL_STATE) {
         return;
      }
      hideCurrentView();
      mCurrentState = NORMAL_STATE;
      mNormalView.setVisibility(View.VISIBLE);
   }
}
