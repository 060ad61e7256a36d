/*
 * Fills a two-column grid with the screens that getActivityClasses names, and starts the one that
 * is tapped by its class name. The grid leaves out the current screen and any name the package
 * manager can't resolve. onCreate resolves the names once into ActivityInfo entries. The adapter
 * holds that list and reads each label from the manifest as a row binds.
 */
package com.mivorio.dev623845.app714983;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens made of a list: one entry for each of the app's other screens, labelled as
 * the manifest labels it; a tap opens that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This comes after super.onCreate, where the theme is set, and it sets the layout that
        // holds R.id.recycler.
        initializeActivity();

        final List<ActivityInfo> entries = new ArrayList<ActivityInfo>();
        for (String name : getActivityClasses()) {
            // Names are package-relative: Gallery117160 becomes the package name, a dot, then
            // Gallery117160.
            final ComponentName component = new ComponentName(getPackageName(), getPackageName() + '.' + name);
            // The running screen gets no entry of its own.
            if (!component.getClassName().equals(getClass().getName())) {
                try {
                    entries.add(getPackageManager().getActivityInfo(component, 0));
                } catch (PackageManager.NameNotFoundException e) {
                    // Not in the manifest, so it can't be started: no entry.
                }
            }
        }
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new EntryAdapter(entries));
    }

    private final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ActivityInfo> entries;

        EntryAdapter(List<ActivityInfo> entries) {
            this.entries = entries;
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of dashboard_entry is the TextView that onBindViewHolder casts itemView to.
            // The empty subclass is needed because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.dashboard_entry, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ActivityInfo entry = entries.get(position);
            ((TextView) holder.itemView).setText(entry.loadLabel(getPackageManager()));
            // The listener is set on every bind, so a recycled row opens the entry it shows now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // entry.name is the fully qualified class name from the manifest.
                    ActivityLauncher.start(MivorioRecyclerActivity.this,
                            new Intent().setClassName(MivorioRecyclerActivity.this, entry.name));
                }
            });
        }
    }
}
