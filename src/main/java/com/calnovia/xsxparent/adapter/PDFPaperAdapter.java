/*
 * Pages through a PDF in a ViewPager, one zoomable PhotoView per page. Each page is rendered into
 * a fresh 1080×1760 bitmap when the pager asks for it. The page count comes from the PdfRenderer
 * the caller supplies. Only one page is opened at a time, and it is closed right after rendering.
 */
package com.calnovia.xsxparent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.calnovia.xsxparent.R;

public class PDFPaperAdapter extends PagerAdapter {

    private final Context mContext;
    private PdfRenderer pdfRenderer;

    public PDFPaperAdapter(Context context, PdfRenderer renderer) {
        mContext = context;
        pdfRenderer = renderer;
    }

    @Override
    public int getCount() {
        return pdfRenderer.getPageCount();
    }

    /**
     * 滑动切换的时候销毁当前的组件
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 每次滑动的时候生成的组件
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_bigimage,null);
        PhotoView iv_image = v.findViewById(R.id.pv_image);

        // A position at or past the page count returns the bare PhotoView without adding anything
        // to the container.
        if (getCount() <= position) {
            return iv_image;
        }
        // PdfRenderer allows only one open page at a time, so the page is closed as soon as it has
        // been drawn.
        PdfRenderer.Page page = pdfRenderer.openPage(position);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1760, Bitmap.Config.ARGB_8888);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        iv_image.setImageBitmap(bitmap);
        page.close();

        container.addView(v);

        return v;
    }

    /**
     * 确定条目是否由对象关联
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // On the normal path instantiateItem returns the inflated root view itself as the key, so
        // an identity comparison is enough.
        return view == object;
    }

}
