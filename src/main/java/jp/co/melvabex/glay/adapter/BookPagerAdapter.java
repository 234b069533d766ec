/*
 * Pages through book covers in a ViewPager, one inflated book_item view per Book with its cover
 * loaded by Glide. instantiateItem adds that view to the container and returns the view itself as
 * the page key. That is why isViewFromObject compares by identity and destroyItem removes the same
 * object. A tap on a cover reports the book's id, title and current user permission to the
 * OnBookImageClickListener.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.book.Book;

public class BookPagerAdapter extends PagerAdapter {
    private List<Book> bookList;
    private Context context;

    OnBookImageClickListener listener;

    public BookPagerAdapter(Context context, List<Book> bookList, OnBookImageClickListener listener) {
        // Keeps the application context, so pages hold no Activity reference.
        this.context = context.getApplicationContext();
        this.bookList = bookList;

        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.book_item, container, false);
        ImageView imageView = view.findViewById(R.id.imgBook);

        GlideApp.with(context)
                .load(bookList.get(position).getCover_image())
                .placeholder(R.drawable.ic_no_image_330dp)
                .error(R.drawable.ic_no_image_330dp)
                .dontAnimate()
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The book is read from the list by position when the tap happens, not when the
                // page was built.
                listener.onImageClick(bookList.get(position).getId(),bookList.get(position).getTitle(), bookList.get(position).getCurrent_user_permission());
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return bookList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnBookImageClickListener{
        public void onImageClick(int bookId, String bookTitle, int permission);
    }}
