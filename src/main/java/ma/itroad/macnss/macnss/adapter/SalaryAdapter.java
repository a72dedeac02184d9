package ma.itroad.macnss.macnss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import java.util.ArrayList;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.model.SalaryResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.Translation;

/**
 * Expandable list of declared salaries. At most one card is open at a time, tracked by
 * mExpandedPosition, with -1 meaning none.
 */
public class SalaryAdapter extends RecyclerView.Adapter<SalaryAdapter.SalaryViewHolder> {

    private Context context;

    private ArrayList<SalaryResponse> mList;
    private RecyclerView mRecycleView;

    private LinearLayoutManager manager;

    private int mExpandedPosition = -1;

    public SalaryAdapter(Context context, ArrayList<SalaryResponse> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public SalaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.item_card_salary,parent,false);

        return new SalaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SalaryViewHolder holder, int position) {
        //bind data here

        mRecycleView = ((Activity) holder.itemView.getContext()).findViewById(R.id.mRecycleView);
        // The item's context must be an Activity containing mRecycleView with a
        // LinearLayoutManager, or the casts above throw.
        manager = (LinearLayoutManager) mRecycleView.getLayoutManager();

        // Here we use a Boolean variable to determine if the view is expanded or not
        final boolean isExpanded = position == mExpandedPosition;

        // Its visibility depends on - is it expanded or not.
        holder.layoutExpand.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        // We simply set the activated state of this view as - Is it expanded or not
        holder.itemView.setActivated(isExpanded);

        // The period is split on "/": "a/b" puts a in tvCalendar and b in tvYear. Without a slash,
        // both views are left untouched, so a recycled holder keeps its previous text.
        String str[] = mList.get(position).getPeriodeDeclare().split("/");

        if (str.length > 1) {
            holder.tvCalendar.setText(str[0]);
            holder.tvYear.setText(str[1]);
        }

        Translation translation = new Translation();
        UserLocalStorage storage = new UserLocalStorage();
        String currentLang = storage.getStorage(context, "x-language");

        // Only the exact value "ar" sends the situation through translation.translate. Any other value
        // shows it as received.
        if (currentLang.equals("ar")) {
            holder.tvSituation.setText(translation.translate(context, mList.get(position).getSituation(), "fr"));
        } else {
            holder.tvSituation.setText(mList.get(position).getSituation());
        }

        holder.tvEmployerName.setText(mList.get(position).getEmployeur());

        // The employer appears twice, once in the card header and once in the expanded details.
        holder.tvEmployer.setText(mList.get(position).getEmployeur());
        holder.tvSalary.setText(mList.get(position).getSalaireDeclare());

        holder.tvDays.setText(String.valueOf(mList.get(position).getNombreJourDeclare()));

        // The expanded section shows the whole unsplit period.
        holder.tvPeriod.setText(String.valueOf(mList.get(position).getPeriodeDeclare()));

        // position and isExpanded are fixed at bind time. notifyDataSetChanged rebinds all rows so
        // that the next click sees the new state.
        holder.itemView.setOnClickListener(view -> {
            int previousExpandedPosition = mExpandedPosition;

            // It simply sets (updates) the position of the view being clicked ;
            // If it is already expanded, it is set to be collapsed,
            // Otherwise it is set to be expanded
            mExpandedPosition = isExpanded ? -1 : position;

            //It allows bind the item with everything that’s in it.
            if (previousExpandedPosition != -1)
                notifyItemChanged(previousExpandedPosition);
            if (mExpandedPosition != -1)
                notifyItemChanged(mExpandedPosition);

            // The offset is the row distance from the first attached child, capped at 5, times
            // that child's height. For example, a distance of 3 gives 3 × itemHeight, and a
            // distance of 9 gives 5 × itemHeight.
            int pos = 0;
            View v = mRecycleView.getChildAt(0);
            int itemHeight = v.getHeight();

            pos = mRecycleView.getChildAdapterPosition(v);
            pos = Math.abs(position - pos);

            if (pos > 5)
                pos = pos - (pos - 5);

            int top = pos * itemHeight;
            manager.scrollToPositionWithOffset(position, top);

            TransitionManager.beginDelayedTransition(mRecycleView);
            notifyDataSetChanged();
        });

        // This is the same toggle and scroll as the card click, so the two handlers must be
        // changed together.
        holder.ibMore.setOnClickListener(view -> {
            int previousExpandedPosition = mExpandedPosition;

            // It simply sets (updates) the position of the view being clicked ;
            // If it is already expanded, it is set to be collapsed,
            // Otherwise it is set to be expanded
            mExpandedPosition = isExpanded ? -1 : position;

            //It allows bind the item with everything that’s in it.
            if (previousExpandedPosition != -1)
                notifyItemChanged(previousExpandedPosition);
            if (mExpandedPosition != -1)
                notifyItemChanged(mExpandedPosition);

            int pos = 0;
            View v = mRecycleView.getChildAt(0);
            int itemHeight = v.getHeight();

            pos = mRecycleView.getChildAdapterPosition(v);
            pos = Math.abs(position - pos);

            if (pos > 5)
                pos = pos - (pos - 5);

            int top = pos * itemHeight;
            manager.scrollToPositionWithOffset(position, top);

            TransitionManager.beginDelayedTransition(mRecycleView);
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The header uses tvLeft, tvLeftSub and tvRight. The expanded section's m1 to m5 hold, in
     * order, employer, period, salary, days and situation.
     */
    static class SalaryViewHolder extends RecyclerView.ViewHolder {
        TextView tvCalendar, tvYear, tvEmployerName , tvEmployer, tvPeriod, tvSalary, tvDays, tvSituation;
        ImageButton ibMore;
        ConstraintLayout layoutExpand;


        SalaryViewHolder(View itemView) {
            super(itemView);

            layoutExpand = itemView.findViewById(R.id.container_expand);
            tvCalendar = itemView.findViewById(R.id.tvLeft);
            tvYear = itemView.findViewById(R.id.tvLeftSub);
            tvEmployerName = itemView.findViewById(R.id.tvRight);
            ibMore = itemView.findViewById(R.id.viewMoreBtn);

            tvEmployer = itemView.findViewById(R.id.m1);
            tvPeriod = itemView.findViewById(R.id.m2);
            tvSalary = itemView.findViewById(R.id.m3);
            tvDays = itemView.findViewById(R.id.m4);
            tvSituation = itemView.findViewById(R.id.m5);
        }
    }
}
