/*
 * Scrolls a set of sprites sideways page by page inside a fixed window. Sprites added with addItem
 * get a page number from their x position and go into a hit-tested SpriteHitSelector; optional
 * page-indicator dots go into a second SpriteList. Both containers are registered with DrawEngine
 * on the first setCurrentPage after construction or detach. handleTouch drags every item with the
 * finger and tracks the scrolled distance in offset. On release it sets a snap target, and later
 * calls, including ones with a null event, move the items toward it at a slowing speed before
 * updating currentPage, the dots and the arrows. getItemsAtTouch rejects touches that began
 * outside the window or moved too far.
 */
package com.bratevia.golorunner.item;

import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.sprite.api.SpriteProvider;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.marker.TouchEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 页面滚动器（按照页面缓存点击事件）
 */
public final class PageScroller {
    private int currentPage = 0;
    private final int pageWidth;
    private final int pageHeight;
    private final int centerX;
    private final int centerY;
    /**
     * The extreme starting values let the first addItem set both bounds.
     */
    private int minPage = Integer.MAX_VALUE;
    private int maxPage = Integer.MIN_VALUE;
    private float touchX = 0;
    private float lastTouchX = Float.MIN_VALUE;
    private float dragDelta = 0;
    /**
     * offset is the distance scrolled from minPage's position, one pageWidth per page, so
     * currentPage = offset / pageWidth + minPage.
     */
    private float offset = 0;          //页面滚动偏移量（用于确定当前所在的页序）
    private float snapTarget = 0;
    private int startTouchX = 0;
    private float snapSpeed = 0;       //页面滚动速度
    private boolean built = false;           //页面是否建立标志
    /**
     * While this is negative, setCurrentPage creates no indicator dots; otherwise it is the dots'
     * distance below the window's top edge.
     */
    private int indicatorOffset = -1;        //索引偏移
    private List<Sprite> indicators = new ArrayList<Sprite>();
    private final SpriteHitSelector pageCache = new SpriteHitSelector();
    private final SpriteList indicatorListener = new SpriteList();
    private Sprite nextArrow;
    private Sprite prevArrow;
    private final ArrayList<SpriteProvider> engineListeners = new ArrayList<SpriteProvider>();
    /**
     * These three decide whether the current touch may count as a tap in getItemsAtTouch.
     */
    private long touchDownTime;
    private boolean touchInside;
    private boolean dragExceeded;

    /**
     * The window is fixed at 1140 wide around x = 480, spanning x from -90 to 1050; only its
     * vertical centre and height vary.
     */
    public PageScroller(int centerY, int pageHeight) {
        engineListeners.add(pageCache);
        engineListeners.add(indicatorListener);
        this.centerX = 480;
        this.centerY = centerY;
        this.pageWidth = 1140;
        this.pageHeight = pageHeight;
    }

    /**
     * 页面内精灵控件横向移动{dx}
     */
    private void shiftItems(float dx) {
        // The loop's update clause adds dx to each item just after next() returns it, so every
        // item shifts once.
        Sprite item;
        for (Iterator<Sprite> itr = pageCache.getItems().iterator(); itr.hasNext(); item.posX += dx)
            item = itr.next();

    }

    /**
     * 判断窗口内滚动
     */
    private boolean isTouchInside(TouchEvent event) {
        // Bounds are exclusive and use integer halves, so a touch exactly on an edge counts as
        // outside.
        boolean ty = event.y > centerY - pageHeight / 2 && event.y < centerY + pageHeight / 2;
        boolean tx = event.x > centerX - pageWidth / 2 && event.x < centerX + pageWidth / 2;
        return ty && tx;
    }

    /**
     * 更新页面索引
     */
    private void updateIndicators() {
        for (Sprite indicator : indicators) {
            // frameCount holds the dot's index from 0; adding minPage turns it into a page number.
            if (indicator.frameCount + minPage == currentPage) {
                indicator.text = "tybg_zhuye_yemian2";//页面索引被选中
            } else {
                indicator.text = "tybg_zhuye_yemian1";//页面索引未被选中
            }
        }
    }

    /**
     * 更新页面箭头（可选）
     */
    private void updateArrows() {
        if (prevArrow != null) {
            // Each arrow is hidden (alpha 0) at its end of the page range and shown (alpha 1)
            // otherwise.
            prevArrow.alphaLevel = minPage >= currentPage ? 0 : 1;
        }
        if (nextArrow != null) {
            nextArrow.alphaLevel = maxPage <= currentPage ? 0 : 1;
        }
    }

    /**
     * 判断是否快速滑动
     */
    private boolean isFastDrag() {
        // A fast drag means the last drag event moved more than 7 units.
        return Math.abs(dragDelta) > 7;
    }

    /**
     * 按名称查找控件
     */
    public final Sprite findItemByName(String name) {
        // Returns the first item whose spriteKey matches, or null if none does.
        Sprite retItem = null;
        for (Sprite item : pageCache.getItems()) {
            if (name.equals(item.spriteKey)) {
                retItem = item;
                break;
            }
        }
        return retItem;
    }

    /**
     * 获取触碰到的控件
     */
    public final ArrayList<Sprite> getItemsAtTouch(TouchEvent event) {
        ArrayList<Sprite> items = pageCache.hitTestActive(event.x, event.y);
        // A touch that began outside the window, strayed more than 7 units, or in multi-page mode
        // was released within 60 ms of the press yields no items.
        if (!touchInside || dragExceeded)
            items = new ArrayList<Sprite>();
        return items;
    }

    /**
     * 销毁PageScroller中的控件
     */
    public final void release() {
        // Items are cleared, but both containers stay registered with DrawEngine until detach.
        if (pageCache != null)
            pageCache.clear();
    }

    /**
     * 设置当前页
     */
    public final void setCurrentPage(int page) {
        // Items shift by the page difference, e.g. from page 0 to 2 by -2280, and offset is set
        // from minPage, so with minPage 0 it becomes 2280.
        shiftItems((currentPage - page) * pageWidth);
        offset = (page - minPage) * pageWidth;
        currentPage = page;
        //更新页面溢出的箭头
        updateArrows();
        if (!built) {//若未构建
            int numPages;
            if (indicatorOffset >= 0) {//若页面索引存在，则初始化页面索引
                numPages = (maxPage - minPage) + 1;
                // Dots are 25 apart and centred on centerX; with 3 pages they sit at x 455, 480
                // and 505.
                float indicatorStart = centerX - numPages * 25F / 2F;
                for (int i = 0; i < numPages; i++) {
                    boolean isActive = (i + minPage) == currentPage;
                    Sprite indicator = new Sprite();
                    indicator.spriteKey = "pageIndex_" + i;
                    indicator.text = isActive ? "tybg_zhuye_yemian2" : "tybg_zhuye_yemian1";
                    indicator.shadowY = 19.2F;
                    indicator.tilt = 16F;
                    indicator.posX = 12.5F + indicatorStart + i * 25F;
                    indicator.posY = centerY - pageHeight / 2 + indicatorOffset;
                    indicator.frameCount = i;
                    indicators.add(indicator);
                    indicatorListener.putItem(indicator);
                }
            }

            // Registration happens only while built is false, so later calls just refresh the
            // dots.
            try {
                DrawEngine.getInstance().addContainer(pageCache);
                DrawEngine.getInstance().addContainer(indicatorListener);
            } catch (GameException e) {
                e.printStackTrace();
            }
            built = true;
        } else {
            //更新页面索引
            updateIndicators();
        }
    }

    /**
     * 添加控件：根据控件坐标指定页面序列
     */
    public final void addItem(Sprite item) {
        // The item's page comes from its horizontal position relative to the left edge of the
        // window, and widens [minPage, maxPage] as needed.
        int page = (int) Math.floor((item.posX - (centerX - pageWidth / 2)) / pageWidth);
        // For example posX 1200 gives floor(1290 / 1140) = page 1, and posX -100 gives floor(-10 /
        // 1140) = page -1.
        maxPage = Math.max(maxPage, page);  //最大页码
        minPage = Math.min(minPage, page);  //最小页码
        //重新定位控件位置（控件在第几页就减去pagewidth*页数）
        item.posX += (0 - currentPage) * pageWidth;
        // The mask name and the window's width, height and centre are copied onto the item's
        // fields.
        item.tooltipText = "mask_masksq";
        item.spineRotation = pageWidth;
        item.spineAlpha = pageHeight;
        item.spineScaleX = centerX;
        item.spineScaleY = centerY;
        pageCache.putItem(item);
    }

    /**
     * 获取容器中所有控件
     */
    public final ArrayList<Sprite> getItems() {
        return pageCache.getItems();
    }

    /**
     * 处理触碰事件
     */
    public final void handleTouch(TouchEvent event) {
        // With a single page nothing scrolls: only whether the press began inside is recorded, and
        // the event is passed straight on.
        if (maxPage == minPage) {
            if (event != null && event.down) {
                touchInside = isTouchInside(event);
            }
            pageCache.pressItems(event); //容器内部处理触碰事件
        } else {
            if (event != null && event.up && touchInside) {                                    //抬起
                // A release within 60 ms of the press also blocks the tap.
                if (System.currentTimeMillis() - touchDownTime < 60) dragExceeded = true;
                lastTouchX = Float.MIN_VALUE;
                // Whole pages and the remainder come from the integer part of offset; e.g. offset
                // 1500 gives 1 page and 360 over.
                int numPages = (int) offset / pageWidth;
                int pageOffset = (int) offset % pageWidth;
                if (offset >= 0) {
                    // When dragged to or past the last page, the snap brings offset back to
                    // (maxPage - minPage) × pageWidth.
                    if (numPages >= maxPage - minPage) {
                        snapTarget = offset - pageWidth * Math.abs(maxPage - minPage);
                    } else {
                        // A remainder under half a page snaps back to the lower page, otherwise it
                        // snaps forward; 360 returns offset to 1140, while 700 gives a target of
                        // -440 and offset ends at 2280.
                        if (pageOffset >= pageWidth / 2)
                            snapTarget = pageOffset - pageWidth;
                        else
                            snapTarget = pageOffset;
                        // A fast drag overrides the halfway rule: a finger moving right (positive
                        // dragDelta) goes to the lower page, otherwise to the next one.
                        if (isFastDrag())
                            if (dragDelta > 0)
                                snapTarget = pageOffset;
                            else
                                snapTarget = pageOffset - pageWidth;
                    }
                } else {
                    if (numPages > 0) {
                        if (-pageOffset >= pageWidth / 2)
                            snapTarget = pageOffset + pageWidth;
                        else
                            snapTarget = pageOffset;
                        if (isFastDrag())
                            if (dragDelta > 0)
                                snapTarget = pageOffset + pageWidth;
                            else
                                snapTarget = pageOffset;
                    } else {
                        // Dragged before the first page, the target is the whole negative offset,
                        // so the snap returns offset to 0.
                        snapTarget = offset;
                    }
                }
                // The snap starts at 180 per call, with the sign of the target.
                snapSpeed = 180F;
                if (snapTarget < 0.0F)
                    snapSpeed = -snapSpeed;
            } else if (event != null && event.down) {
                //按下
                touchInside = isTouchInside(event);
                // A press resets the drag and cancels any snap still running.
                dragDelta = 0.0F;
                snapTarget = 0.0F;
                lastTouchX = event.x;
                startTouchX = event.x;
                dragExceeded = false;
                touchDownTime = System.currentTimeMillis();
            } else if (event != null && event.dragged && touchInside) {
                //拖拽
                if (Math.abs(startTouchX - event.x) > 7)
                    dragExceeded = true;
                touchX = event.x;
                dragDelta = touchX - lastTouchX;
                // Beyond the first or last page the drag moves at half speed.
                if (currentPage == maxPage && dragDelta < 0.0F || currentPage == minPage && dragDelta > 0.0F)
                    dragDelta /= 2.0F;
                shiftItems(dragDelta);//处理滑动关系
                // offset moves opposite to the items: dragging them left (negative delta) scrolls
                // forward.
                offset -= dragDelta;
                lastTouchX = touchX;
            }
            //在滚动函数中传触碰事件
            if (touchInside)
                pageCache.pressItems(event);
            // Each call moves one step, and speed falls by 2 per call down to 10. The last step is
            // trimmed to what remains so the target reaches exactly 0; from 400 the steps are 180,
            // 178, then 42.
            if (snapTarget != 0.0F) {
                //触碰滚动
                if (Math.abs(snapTarget) < Math.abs(snapSpeed))
                    snapSpeed = snapTarget;
                shiftItems(snapSpeed); //处理滑动关系
                offset -= snapSpeed;
                snapTarget -= snapSpeed;
                if (snapTarget == 0.0F) {
                    // currentPage is only recomputed when the snap finishes.
                    currentPage = (int) offset / pageWidth + minPage;
                    updateIndicators();
                    updateArrows();
                }
                if (Math.abs(snapSpeed) > 10F)
                    if (snapSpeed > 0.0F)
                        snapSpeed -= 2.0F;
                    else
                        snapSpeed += 2.0F;
            }
            // Items without displayText and tagName are disabled once their box, shadowY wide and
            // tilt high, lies fully outside the page window.
            for (Sprite item : pageCache.getItems()) {
                if (item.displayText == null && item.tagName == null) {
                    boolean disabled = item.posX + item.shadowY / 2.0F <= centerX - pageWidth / 2
                            || item.posX - item.shadowY / 2.0F >= centerX + pageWidth / 2
                            || item.posY + item.tilt / 2.0F <= centerY - pageHeight / 2
                            || item.posY - item.tilt / 2.0F >= centerY + pageHeight / 2;
                    item.enabled = !disabled;//是否显示
                }
            }
        }
    }

    /**
     * 将当前页码设置为0
     */
    public final void reset() {
        // Moves to page 0 itself, which is not necessarily minPage.
        setCurrentPage(0);
    }

    /**
     * 将页面从DrawEngine中移除（删除当前页面）
     */
    public final void detach() {
        // Clearing the dot list and setting built to false makes the next setCurrentPage build the
        // dots again and register both containers anew.
        try {
            indicators.clear();
            DrawEngine.getInstance().removeContainer(pageCache);
            DrawEngine.getInstance().removeContainer(indicatorListener);
        } catch (GameException e) {
            e.printStackTrace();
        }
        built = false;
    }

    public final int getCurrentPage() {
        return currentPage;
    }
}
