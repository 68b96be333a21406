/*
 * Shows a list of strings in a RecyclerView, with one goods_evaluate_item row per string and the
 * text in its R.id.text view. The adapter is the click listener for every row. Each bind stores
 * the row's position as the tag of the root view, and onClick passes the view and that position to
 * the OnItemClickListener set through SetOnItemClickListener.
 */
package com.alrirex.activity.shopActivity.shopAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrirex.app.R;

import java.util.List;

public class GoodsEvaluateAdapter  extends RecyclerView.Adapter<GoodsEvaluateAdapter.ViewHodler> implements View.OnClickListener
{
    private Context mContext;
    private List<String> dataList;
    private GoodsEvaluateAdapter.OnItemClickListener OnItemClickListener;

    public GoodsEvaluateAdapter(Context mContext, List<String> list)
    {
        this.mContext = mContext;
        this.dataList = list;
    }

    public void SetOnItemClickListener(GoodsEvaluateAdapter.OnItemClickListener onItemClickListener)
    {
        this.OnItemClickListener = onItemClickListener;
    }

    @Override
    public GoodsEvaluateAdapter.ViewHodler onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goods_evaluate_item, viewGroup, false);

        return new GoodsEvaluateAdapter.ViewHodler(view);
    }


    @Override
    public void onBindViewHolder(GoodsEvaluateAdapter.ViewHodler hodler, int i)
    {
        hodler.tv.setText(dataList.get(i));

        // The tag is rewritten on each bind, so a recycled row reports the position it now shows.
        hodler.layout.setOnClickListener(this);
        hodler.layout.setTag(i);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero items, so the RecyclerView shows nothing instead of failing
        // on size().
        return (dataList == null || dataList.size() == 0) ? 0 : dataList.size();
    }

    @Override
    public void onClick(View view)
    {
        // A click made before a listener is set is dropped.
        if (OnItemClickListener != null)
        {
            OnItemClickListener.onItemClick(view, (int)view.getTag());
        }
    }

    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }

    public class ViewHodler extends RecyclerView.ViewHolder{
        private TextView tv;
        private View layout;
        public ViewHodler(View itemView)
        {
            super(itemView);

            tv = (TextView) itemView.findViewById(R.id.text);
            layout = itemView;
        }
    }
}
