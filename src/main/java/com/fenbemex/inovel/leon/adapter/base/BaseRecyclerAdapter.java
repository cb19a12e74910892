/*
 * Generic RecyclerView adapter holding its rows in one ArrayList: onCreateViewHolder wraps the
 * subclass's view V in a bare ViewHolder, and onBindViewHolder casts itemView back to V for
 * bindItemView. Each mutator edits the list while locked on it, then calls notifyDataSetChanged
 * unless setNotifyOnChange(false) was used; mutators ignore null arguments.
 */
package com.fenbemex.inovel.leon.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public abstract class BaseRecyclerAdapter<T, V extends View> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected abstract V createItemView(ViewGroup parent, int viewType);

    protected abstract void bindItemView(V itemView, int position);

    /**
     * Row data, whose size is the item count; insert(Collection) replaces this reference with a
     * new list.
     */
    private ArrayList<T> mObjects = new ArrayList<>();
    View.OnClickListener mClickListener;
    /**
     * When false, mutators change data silently and the caller must call notifyDataSetChanged,
     * e.g. after a batch of adds.
     */
    private boolean mNotifyOnChange = true;

    /**
     * Returns the live list, not a copy; edits made through it skip the lock and the notification.
     */
    public ArrayList<T> getObjects() {
        return mObjects;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new RecyclerView.ViewHolder(createItemView(parent, viewType)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItemView((V) holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Out-of-range positions print a stack trace and yield null: getItem(5) on three rows returns
     * null.
     */
    public T getItem(int position) {
        T object = null;
        try {
            object = mObjects.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public void add(T object) {
        if (object != null) {
            // Puts the item at the end: add(x) on [a,b] gives [a,b,x].
            insert(object, mObjects.size());
        }
    }

    /**
     * Index must lie from 0 to size or ArrayList throws; insert(x, 0) on [a,b] gives [x,a,b].
     */
    public void insert(T object, int index) {
        if (object != null) {
            synchronized (mObjects) {
                mObjects.add(index, object);
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }
    }

    public void replace(Collection<? extends T> collection) {
        if (collection != null) {
            synchronized (mObjects) {
                mObjects.clear();
                mObjects.addAll(collection);
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }
    }

    /**
     * With no arguments items is an empty array, so this just clears the list.
     */
    public void replace(T... items) {
        if (items != null) {
            synchronized (mObjects) {
                mObjects.clear();
                Collections.addAll(mObjects, items);
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            synchronized (mObjects) {
                mObjects.addAll(mObjects.size(), collection);
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }
    }

    /**
     * Prepends keeping order: [c,d] on [a,b] gives [c,d,a,b], built in a new list that is then
     * assigned to mObjects.
     */
    public void insert(Collection<? extends T> collection) {
        if (collection != null) {
            synchronized (mObjects) {
                ArrayList<T> newCollection = new ArrayList<>(collection);
                newCollection.addAll(mObjects);
                mObjects = newCollection;
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }
    }

    public void addAll(T... items) {
        if (items != null) {
            synchronized (mObjects) {
                Collections.addAll(mObjects, items);
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first element equal to object; notifies even when nothing matched.
     */
    public void remove(T object) {
        if (object != null) {
            synchronized (mObjects) {
                mObjects.remove(object);
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }
    }

    public void clear() {
        synchronized (mObjects) {
            mObjects.clear();
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

}
