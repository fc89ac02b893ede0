/*
 * Shows a bottom sheet listing filter choices and reports the tapped choice to the caller.
 * onViewCreated builds the rows: a synthetic "All" row first, then each option in the order given,
 * with the row matching selectedOption marked. The inner adapter sends a tap on a row, or on its
 * radio button, back through a callback. That callback maps "All" to null, calls onOptionSelected,
 * then dismisses the sheet. Which row is checked is fixed when the rows are built.
 */
package com.beltaria.burmesetv.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.beltaria.burmesetv.R

class FilterBottomSheet(
    private val title: String,
    private val options: List<FilterOption>,
    private val selectedOption: String? = null, // Pass currently selected option
    private val onOptionSelected: (String?) -> Unit // Return null if "All" is selected
) : BottomSheetDialogFragment() {

    // The fragment manager recreates a shown sheet through this constructor after rotation or
    // process restore; the caller's options and callback are not restored.
    constructor() : this("", emptyList(), null, {})

    /**
     * count defaults to 0, so options built without a count add nothing to the "All" total.
     */
    data class FilterOption(val name: String, val count: Int = 0)

    data class FilterOptionItem(
        val name: String,
        val count: Int,
        val isSelected: Boolean
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_filter_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tvTitle = view.findViewById<TextView>(R.id.tv_filter_title)
        val rvOptions = view.findViewById<RecyclerView>(R.id.rv_filter_options)
        
        tvTitle.text = title

        // For options A(3) and B(5) with selectedOption "B", the rows become All(8, unchecked),
        // A(3, unchecked) and B(5, checked).
        val items = mutableListOf<FilterOptionItem>()
        
        // Add "All" option
        val totalCount = options.sumOf { it.count }
        // "All" is checked only when no selection was passed, so a selectedOption that matches no
        // option name leaves every row unchecked.
        items.add(FilterOptionItem("All", totalCount, selectedOption == null))
        
        // Add other options
        for (option in options) {
            items.add(FilterOptionItem(option.name, option.count, option.name == selectedOption))
        }

        rvOptions.layoutManager = LinearLayoutManager(requireContext())
        val adapter = FilterOptionsAdapter(items) { name ->
            if (name == "All") {
                onOptionSelected(null)
            } else {
                onOptionSelected(name)
            }
            // The sheet closes right after the callback returns, whichever row was tapped.
            dismiss()
        }
        rvOptions.adapter = adapter
    }

    inner class FilterOptionsAdapter(
        private val items: List<FilterOptionItem>,
        val onOptionClick: (String) -> Unit
    ) : RecyclerView.Adapter<FilterOptionsAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvName: TextView = itemView.findViewById(R.id.tv_option_name)
            val tvCount: TextView = itemView.findViewById(R.id.tv_option_count)
            val rbOption: RadioButton = itemView.findViewById(R.id.rb_option)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter_option, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.tvName.text = item.name
            // For the "All" row in the example above, this shows "(8)".
            holder.tvCount.text = "(${item.count})"
            holder.rbOption.isChecked = item.isSelected

            // Both the row and its radio button get listeners, because the clickable radio button
            // handles its own taps instead of passing them to the row.
            holder.itemView.setOnClickListener {
                onOptionClick(item.name)
            }
            holder.rbOption.setOnClickListener {
                onOptionClick(item.name)
            }
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        const val TAG = "FilterBottomSheet"
    }
}
