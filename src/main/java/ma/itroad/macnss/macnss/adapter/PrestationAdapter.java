/*
 * Shows a list of benefit entries as cards, each with a label, and sends a tap on that label or on
 * the card's more button to a detail screen. onCreateViewHolder inflates each card and the holder
 * caches its views. onBindViewHolder fills in the label and attaches two listeners that choose the
 * destination from keywords in the item's id. getItemCount reads the same list, so the row count
 * and the bound data always agree. Both listeners carry the same keyword routing, so a change to
 * one must be repeated in the other.
 */
package ma.itroad.macnss.macnss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.model.Prestation;
import ma.itroad.macnss.macnss.ui.prestation.PrestationFragmentDirections;

public class PrestationAdapter extends RecyclerView.Adapter<PrestationAdapter.PrestationViewHolder> {

    private Context context;
    /**
     * Kept as the caller's own list reference, not a copy. Changes the caller makes show up here
     * once the adapter is notified.
     */
    private ArrayList<Prestation> mList;

    public PrestationAdapter(Context context, ArrayList<Prestation> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public PrestationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor. Passing false attaches the card to
        // the RecyclerView, not to the parent directly, which is what RecyclerView requires.
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.item_card_prestation,parent,false);

        return new PrestationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PrestationViewHolder holder, int position) {
        //bind data here

        holder.tvLibelle.setText(mList.get(position).getLibelle());
        // Marks every card as activated, so any activated-state styling is always on for these
        // rows.
        holder.itemView.setActivated(true);

        // Captures the bound position and reads mList at click time. Each keyword check is a
        // separate if, not an else-if, so every keyword found in the id gets its navigate call in
        // the order written. An id with none of the keywords does nothing. For example,
        // "assurance" in the id goes to the Maladie screen.
        holder.ibMore.setOnClickListener((view) -> {

            // The match is case-sensitive and looks anywhere in the id, so "allocation" inside a
            // longer id such as "family-allocation" still matches.
            if (mList.get(position).getPrestationId().contains("allocation")) {

                NavDirections action = PrestationFragmentDirections.actionFragmentPrestationToFamilyAllowanceFragment();

                Navigation.findNavController(view).navigate(action);

            }
            if (mList.get(position).getPrestationId().contains("assurance")) {
                NavDirections action = PrestationFragmentDirections.actionFragmentPrestationToMaladieFragment();
                Navigation.findNavController(view).navigate(action);
            }

            if (mList.get(position).getPrestationId().contains("indemnity")) {
                NavDirections action = PrestationFragmentDirections.actionFragmentPrestationToDailyIndemnityFragment();
                Navigation.findNavController(view).navigate(action);
            }

            if (mList.get(position).getPrestationId().contains("payment")) {
                NavDirections action = PrestationFragmentDirections.actionFragmentPrestationToRemboursementFragment();
                Navigation.findNavController(view).navigate(action);
            }

            if (mList.get(position).getPrestationId().contains("jobs")) {
                NavDirections action = PrestationFragmentDirections.actionFragmentPrestationToJobIndemnityFragment();
                Navigation.findNavController(view).navigate(action);
            }
            if (mList.get(position).getPrestationId().contains("pension")) {
                NavDirections action = PrestationFragmentDirections.actionFragmentPrestationToPensionFragment();
                Navigation.findNavController(view).navigate(action);
            }

        });

        // Gives a tap on the label the same routing as the more button.
        holder.tvLibelle.setOnClickListener(view -> {

            if (mList.get(position).getPrestationId().contains("allocation")) {

                NavDirections action = PrestationFragmentDirections.actionFragmentPrestationToFamilyAllowanceFragment();

                Navigation.findNavController(view).navigate(action);

            }

            if (mList.get(position).getPrestationId().contains("assurance")) {
                NavDirections action = PrestationFragmentDirections.actionFragmentPrestationToMaladieFragment();
                Navigation.findNavController(view).navigate(action);
            }

            if (mList.get(position).getPrestationId().contains("indemnity")) {
                NavDirections action = PrestationFragmentDirections.actionFragmentPrestationToDailyIndemnityFragment();
                Navigation.findNavController(view).navigate(action);
            }

            if (mList.get(position).getPrestationId().contains("payment")) {
                NavDirections action = PrestationFragmentDirections.actionFragmentPrestationToRemboursementFragment();
                Navigation.findNavController(view).navigate(action);
            }

            if (mList.get(position).getPrestationId().contains("jobs")) {
                NavDirections action = PrestationFragmentDirections.actionFragmentPrestationToJobIndemnityFragment();
                Navigation.findNavController(view).navigate(action);
            }

            if (mList.get(position).getPrestationId().contains("pension")) {
                NavDirections action = PrestationFragmentDirections.actionFragmentPrestationToPensionFragment();
                Navigation.findNavController(view).navigate(action);
            }

        });

    }

    @Override
    public int getItemCount() {
        // Returns zero for an empty list, so no cards are created.
        return mList.size();
    }

    /**
     * Looks up each view once per inflated card, so binding on scroll does not repeat the
     * findViewById searches.
     */
    static class PrestationViewHolder extends RecyclerView.ViewHolder {
        TextView tvLibelle;
        ImageButton ibMore;
        ConstraintLayout parent;


        PrestationViewHolder(View itemView) {
            super(itemView);
            tvLibelle = itemView.findViewById(R.id.tvLibelle);
            ibMore = itemView.findViewById(R.id.viewMoreBtn);
            parent = itemView.findViewById(R.id.parent);
        }
    }
}
