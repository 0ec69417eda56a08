/*
 * Lays out a list of sprites in a fixed screen rectangle (840 by 490, centred at 476, 292) and
 * scrolls them by touch drag, with inertia, rubber-band resistance past either end and an animated
 * snap back to the nearest bound. addItem places each sprite from the running itemCount and marks
 * it enabled only while it overlaps the area. handleTouch consumes an optional touch event and
 * also advances the snap and inertia animation by one step, so it has to be called every frame,
 * with null when there is no event. Scrolling moves every sprite through shift, and the scroll
 * position is read from the first item alone, bounded by startX or startY on one side and by
 * contentWidth or contentHeight on the other. Horizontal mode also shows or hides the left and
 * right arrow sprites, while vertical mode fades the bottom line sprite.
 */
package com.bratevia.game.ui;

import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.sprite.Sprite;

import java.util.ArrayList;

public final class ItemCarousel {
	private ArrayList<Sprite> items;
	private Vector2 touchDownPos;
	private boolean moved;
	/**
	 * Static, so setting it stops dragging and every snap and inertia step in all carousels at
	 * once; press and release are still processed.
	 */
	public static boolean dragDisabled;
	/**
	 * Overscroll allowed before drag movement is cut to a third; 0 means the resistance starts
	 * right at the bound.
	 */
	private int dragSlack;
	/**
	 * How far inertia may carry the first item past a bound before it is clamped there and a snap
	 * back begins.
	 */
	private int snapMargin;
	/**
	 * -999 in both coordinates marks that there is no previous drag point; in vertical mode the
	 * next drag then only records its point and moves nothing.
	 */
	private Vector2 lastTouch;
	private Vector2 currentTouch;
	/**
	 * Movement of the latest drag step; on release it becomes the fling velocity.
	 */
	private Vector2 delta;
	/**
	 * Per-call snap step: it starts at 50, drops by 2 each call to a floor of 10, and is reset to
	 * 50 when a snap completes.
	 */
	private Vector2 snapSpeed;
	/**
	 * The snapFrom flags are set on release past a bound, the snapTo flags when inertia overshoots
	 * by snapMargin; only one of the four runs per call, in the order fromStart, fromEnd, toStart,
	 * toEnd.
	 */
	private boolean snapFromStart;
	private boolean snapFromEnd;
	private boolean snapToStart;
	private boolean snapToEnd;
	/**
	 * True when the latest touch-down fell strictly inside the area rectangle; releases and drags
	 * are ignored while it is false.
	 */
	private boolean touchInside;

	private Sprite bottomLine;
	private Sprite arrowRight;
	private Sprite arrowLeft;
	private float startX;
	private float startY;
	private float cellWidth;
	private float cellHeight;
	private float offsetX;
	private float offsetY;
	private int columns;
	private int rows;
	private boolean horizontal;

	private float areaWidth;
	private float areaHeight;

	private float centerX;
	private float centerY;
	private Vector2 velocity = null;
	/**
	 * Items placed since the last reset; this counter, not items.size(), decides the grid slot of
	 * the next added item.
	 */
	private int itemCount;
	private boolean atStart;
	private boolean atEnd;
	/**
	 * Pulls both arrow visibility edges inward by this amount.
	 */
	private float endGap;



	public boolean isTouchInside() {
		return touchInside;
	}
	
	
	/**
	 * Only the cell width is configurable; the area size, centre, cell height and the three helper
	 * sprites are fixed here.
	 */
	public ItemCarousel(float _cellWidth) {
		this.items = null;
		this.touchDownPos = new Vector2();
		this.moved = false;
		this.dragSlack = 0;
		this.velocity = null;
		this.snapMargin = 20;
		this.lastTouch = null;
		this.currentTouch = null;
		this.delta = null;
		this.snapSpeed = null;
		this.horizontal = false;
		this.bottomLine = null;
		this.arrowRight = null;
		this.arrowLeft = null;
		this.columns = 1;
		this.rows = 1;

		this.atStart = true;
		
		this.items = new ArrayList<Sprite>();
		
		this.areaWidth = 840.0f;
		this.areaHeight = 490;


		this.centerX = 476.0f;
		this.centerY = 292.0f;
		
		// With areaWidth 840 and centerX 476 the area spans x 56 to 896, so a cell width of 200
		// gives startX 156, the first cell centred half a cell in from the left edge; startY is
		// 292 + 245 - 200 = 337.
		startY = centerY + areaHeight / 2 - 200.0f;
		startX = centerX - areaWidth / 2 + _cellWidth / 2;
		
		this.cellHeight = 400.0f;
		this.cellWidth = _cellWidth;
		// Overrides the false set above, so a new carousel always starts in horizontal mode.
		this.horizontal = true;
		this.lastTouch = new Vector2();
		this.currentTouch = new Vector2();
		this.delta = new Vector2();
		this.velocity = new Vector2();
		this.lastTouch.x = -999.0f;
		this.lastTouch.y = -999.0f;
		this.snapSpeed = new Vector2();
		this.snapSpeed.x = 50.0f;
		this.snapSpeed.y = 50.0f;
		
		
		this.bottomLine = new Sprite();
		this.bottomLine.spriteKey = "bottomline_id";
		this.bottomLine.text = "tybg_liebiaodi_fengexian";
		this.bottomLine.shadowY = 590.0f;
		this.bottomLine.tilt = 91.0f;
		this.bottomLine.posX = 320.0f;
		this.bottomLine.posY = this.centerY - this.areaHeight / 2 + 22.0f - 45.5f;
		this.bottomLine.alphaLevel = 1.0f;

		this.arrowRight = new Sprite();
		this.arrowRight.spriteKey = "mArrowheadR_id";
		this.arrowRight.text = "";
		this.arrowRight.shadowY = 30.0f;
		this.arrowRight.tilt = 34.0f;
		this.arrowRight.posX = this.centerX + this.areaWidth / 2 + 15.0f;
		this.arrowRight.posY = this.centerY;
		// Arrows start hidden; handleTouch switches their alphaLevel between 0 and 1 as content
		// extends past either edge.
		this.arrowRight.alphaLevel = 0.0f;
		this.arrowRight.alive = false;
		this.arrowLeft = new Sprite();
		this.arrowLeft.spriteKey = "mArrowheadL_id";
		this.arrowLeft.text = "";
		this.arrowLeft.shadowY = 30.0f;
		this.arrowLeft.tilt = 34.0f;
		this.arrowLeft.posX = this.centerX - this.areaWidth / 2 - 15.0f;
		this.arrowLeft.posY = this.centerY;
		this.arrowLeft.alphaLevel = 0.0f;
		this.arrowLeft.alive = false;
		this.arrowLeft.flipX = true;
	

	}

	/**
	 * Puts every item back on the grid from a first-column x: item i goes to column i / rows with
	 * integer division, so with rows 1 and cellWidth 200, x 156 gives 156, 356, 556. Used to land
	 * exactly on a bound when a snap finishes.
	 */
	private void placeHorizontal(float x) {
		for (int i = 0; i < this.items.size(); i++) {
			this.items.get(i).posX = x + i / rows * cellWidth;
		}
	}

	/**
	 * Moves all items by the same amount, so their relative layout, including per-item offsets,
	 * survives scrolling.
	 */
	private void shift(float x, float y) {
		for (Sprite sprite : this.items) {
			sprite.posX += x;
			sprite.posY += y;
		}
	}

	/**
	 * Vertical counterpart of placeHorizontal: row i / columns, counting down from y by
	 * cellHeight; x is left untouched.
	 */
	private void placeVertical(float y) {
		for (int i = 0; i < this.items.size(); i++)
			this.items.get(i).posY = y - i / columns * cellHeight;
	}

	/**
	 * The list must not be empty; handleTouch returns early when it is.
	 */
	private float firstItemX() {
		return this.items.get(0).posX;
	}

	// Distance the content can scroll beyond the visible area.
	private float contentWidth() {
		// 1 when there are items, 0 otherwise
		float cols = this.items.size() / this.rows
				+ this.items.size() % this.rows > 0 ? 1 : 0;
		float w = 0.0f;
		for (int i = 0; i < this.items.size(); i++) {
			// Only the first item of each column adds to the width, and its fadeInTime counts as
			// extra width for that column.
			if (i % this.rows == 0)
				w += this.items.get(i).fadeInTime + this.cellWidth;
		}
		w /= cols;
		// With rows 1, six items, cellWidth 200 and fadeInTime 0, w is 1200, cols is 1, diff is 1
		// - 840/1200 = 0.3 and the result is 360, so the first item may travel from startX down to
		// startX - 360; content that fits in 840 gives 0.
		float diff = cols - this.areaWidth / w;
		if (diff < 0.0f)
			diff = 0.0f;
		return w * diff;

	}

	private float firstItemY() {
		return this.items.get(0).posY;
	}

	private float contentHeight() {
		// 1 when there are items, 0 otherwise
		float rows = this.items.size() / this.columns
				+ this.items.size() % this.columns > 0 ? 1 : 0;
		float h = 0.0f;
		for (int i = 0; i < this.items.size(); i++) {
			if (i % this.columns == 0)
				h += this.items.get(i).fadeInTime + this.cellHeight;
		}
		h /= rows;
		// With columns 1, two items of zero fadeInTime and cellHeight 400, h is 800 and the result
		// is 800 * (1 - 490/800) = 310, the distance firstItemY may rise above startY.
		float diff = rows - this.areaHeight / h;
		if (diff < 0.0f)
			diff = 0.0f;
		return h * diff;

	}

	/**
	 * Clears the items, restarts placement at slot 0, stops inertia and pending from-bound snaps,
	 * and restores the drag sentinel and snap speed; snapToStart, snapToEnd, atStart and atEnd
	 * keep their values.
	 */
	public void reset() {
		this.items.clear();
		this.itemCount = 0;
		this.snapFromStart = false;
		this.snapFromEnd = false;
		(this.velocity).x = 0.0f;
		(this.velocity).y = 0.0f;
		(this.lastTouch).x = -999.0f;
		(this.lastTouch).y = -999.0f;
		(this.snapSpeed).x = 50.0f;
		(this.snapSpeed).y = 50.0f;
	}

	/**
	 * Slots come from startX or startY and itemCount, not from the current scroll offset. enabled
	 * is then set from whether the sprite overlaps the area widened by half a cell on each side,
	 * plus the sprite's fadeInTime on the far side.
	 */
	public void addItem(Sprite sprite) {
		this.items.add(sprite);
		if (!this.horizontal) {
			sprite.posY = this.startY - this.itemCount / this.columns
					* this.cellHeight;
			// x keeps the sprite's own value and only gains a per-column offset.
			sprite.posX += (this.itemCount % this.columns) * this.offsetX;

		} else {
			sprite.posX = this.startX + this.itemCount / this.rows
					* this.cellWidth;
			// Rows stack downward from the sprite's own y by offsetY.
			sprite.posY -= (this.itemCount % this.rows) * this.offsetY;
		}
		this.itemCount++;
		if (!this.horizontal) {

			// With centerY 292, areaHeight 490 and cellHeight 400, the item is enabled when posY +
			// shadowX lies between -153 and 737 + fadeInTime.
			if (sprite.posY + sprite.shadowX >= this.centerY
					- this.areaHeight / 2.0f - this.cellHeight / 2.0f) {
				float d = sprite.posY + sprite.shadowX;
				float centerY = this.centerY;
				float areaHeight = this.areaHeight;
				if (d <= centerY + areaHeight / 2.0f + (this.cellHeight / 2.0f
						+ sprite.fadeInTime)) {
					sprite.enabled = true;
					return;

				}
			}

			sprite.enabled = false;
			return;

		}

		// With centerX 476, areaWidth 840 and cellWidth 200, the item is enabled when posX +
		// pivotY lies between -44 and 996 + fadeInTime.
		if (sprite.posX + sprite.pivotY >= this.centerX - this.areaWidth / 2.0f
				- this.cellWidth / 2.0f) {
			float d = sprite.posX + sprite.pivotY;
			float centerX = this.centerX;
			float areaWidth = this.areaWidth;
			if (d <= centerX + areaWidth / 2.0f + (this.cellWidth / 2.0f
					+ sprite.fadeInTime)) {
				sprite.enabled = true;
				return;
			}

		}

		sprite.enabled = false;
	}

	/**
	 * Handles at most one touch event, then advances the animation by one step; with no items it
	 * clears the bottom line text and returns before either.
	 */
	public void handleTouch(TouchEvent touch) {
		if (!this.horizontal) {
			if (this.items.size() <= 0) {
				this.bottomLine.text = "";
				return;
			}
			// On release the last drag step becomes the fling speed, clamped to plus or minus 80
			// and dropped to 0 when below 15 so a slow lift does not drift.
			if (touch != null && touch.up && this.touchInside) {
				(this.velocity).y = (this.delta).y;
				if ((this.velocity).y > 80.0f) {
					(this.velocity).y = 80.0f;
				} else if ((this.velocity).y < -80.0f) {
					(this.velocity).y = -80.0f;
				}
				if (Math.abs((this.delta).y) < 15.0f) {
					(this.velocity).y = 0.0f;
				}
				// Vertically the content scrolls upward: firstItemY below startY is past the
				// start, above startY + contentHeight() past the end. A queued snap takes priority
				// over the fling.
				if (this.firstItemY() < this.startY) {
					this.snapFromStart = true;
				} else if (this.firstItemY() > this.startY
						+ this.contentHeight()) {
					this.snapFromEnd = true;
				}
				(this.lastTouch).x = -999.0f;
				(this.lastTouch).y = -999.0f;
			} else if (touch != null && touch.down) {
				// Strict comparisons, so a press exactly on the border counts as outside.
				if (touch.x > this.centerX - this.areaWidth / 2.0f
						&& touch.x < this.centerX + this.areaWidth / 2.0f
						&& touch.y > this.centerY - this.areaHeight / 2.0f
						&& touch.y < this.centerY + this.areaHeight / 2.0f) {
					this.touchInside = true;
				} else {
					this.touchInside = false;
				}
				(this.touchDownPos).x = touch.x;
				(this.touchDownPos).y = touch.y;
				// Reset on each press and set once the finger leaves the press point by more than
				// 8 pixels along the scroll axis.
				this.moved = false;
				(this.velocity).y = 0.0f;
				(this.delta).x = 0.0f;
				(this.delta).y = 0.0f;
			} else if (touch != null && touch.dragged && this.touchInside
					&& !this.dragDisabled) {
				(this.currentTouch).x = touch.x;
				(this.currentTouch).y = touch.y;
				if (Math.abs((this.touchDownPos).y - touch.y) > 8.0f) {
					this.moved = true;
				}
				// Right after a press or release the sentinel is still in place, so this drag step
				// sets delta to zero and only records the point.
				if ((this.lastTouch).x != -999.0f
						&& (this.lastTouch).y != -999.0f) {
					(this.delta).x = (this.currentTouch).x
							- (this.lastTouch).x;
					(this.delta).y = (this.currentTouch).y
							- (this.lastTouch).y;
					if (this.items.size() > 0) {
						// Beyond a bound by at least dragSlack, drag movement is divided by 3.
						if (this.firstItemY() <= this.startY - this.dragSlack) {
							this.shift(0.0f, (this.delta).y / 3.0f);
						} else if (this.firstItemY() >= this.startY
								+ this.contentHeight() + this.dragSlack) {
							this.shift(0.0f, (this.delta).y / 3.0f);
						} else {
							this.shift(0.0f, (this.delta).y);
						}
						// The middle case clears both flags; reaching one end leaves the other
						// flag as it was.
						if (this.firstItemY() <= this.startY) {
							this.atStart = true;
						} else if (this.firstItemY() >= this.startY
								+ this.contentHeight()) {
							this.atEnd = true;
						} else {
							this.atStart = (this.atEnd = false);
						}
					}
				} else {
					(this.delta).x = 0.0f;
					(this.delta).y = 0.0f;
				}
				(this.lastTouch).x = (this.currentTouch).x;
				(this.lastTouch).y = (this.currentTouch).y;
			}
			// Only one of the four snaps or the inertia step runs per call, in this order of
			// priority.
			if (!this.dragDisabled && this.items.size() > 0) {
				if (this.snapFromStart) {
					(this.snapSpeed).y -= 2.0f;
					// Example: the first snap call moves 48, then 46, 44 and so on until the step
					// floors at 10 per call.
					if ((this.snapSpeed).y < 10.0f) {
						(this.snapSpeed).y = 10.0f;
					}
					this.shift(0.0f, (this.snapSpeed).y);
					// Once the first item crosses startY the whole grid is re-placed exactly
					// there, removing the overshoot of the last step.
					if (this.firstItemY() > this.startY) {
						this.placeVertical(this.startY);
						this.snapFromStart = false;
						(this.velocity).y = 0.0f;
						(this.snapSpeed).y = 50.0f;
						this.atStart = true;
					}
				} else if (this.snapFromEnd) {
					(this.snapSpeed).y -= 2.0f;
					if ((this.snapSpeed).y < 10.0f) {
						(this.snapSpeed).y = 10.0f;
					}
					this.shift(0.0f, -(this.snapSpeed).y);
					if (this.firstItemY() < this.startY + this.contentHeight()) {
						this.placeVertical(this.startY + this.contentHeight());
						this.snapFromEnd = false;
						(this.velocity).y = 0.0f;
						(this.snapSpeed).y = 50.0f;
						this.atEnd = true;
					}
				} else if (this.snapToStart) {
					(this.snapSpeed).y -= 2.0f;
					if ((this.snapSpeed).y < 10.0f) {
						(this.snapSpeed).y = 10.0f;
					}
					this.shift(0.0f, (this.snapSpeed).y);
					if (this.firstItemY() > this.startY) {
						this.placeVertical(this.startY);
						this.snapToStart = false;
						(this.velocity).y = 0.0f;
						(this.snapSpeed).y = 50.0f;
						this.atStart = true;
					}
				} else if (this.snapToEnd) {
					(this.snapSpeed).y -= 2.0f;
					if ((this.snapSpeed).y < 10.0f) {
						(this.snapSpeed).y = 10.0f;
					}
					this.shift(0.0f, -(this.snapSpeed).y);
					if (this.firstItemY() < this.startY + this.contentHeight()) {
						this.placeVertical(this.startY + this.contentHeight());
						this.snapToEnd = false;
						(this.velocity).y = 0.0f;
						(this.snapSpeed).y = 50.0f;
						this.atEnd = true;
					}
				} else if ((this.velocity).y != 0.0f) {
					// Velocity moves 0.5 toward zero before it is applied, so a fling at the 80
					// cap lasts 160 calls.
					if ((this.velocity).y > 0.0f) {
						(this.velocity).y -= 0.5f;
						if ((this.velocity).y < 0.0f) {
							(this.velocity).y = 0.0f;
						}
					}
					if ((this.velocity).y < 0.0f) {
						(this.velocity).y += 0.5f;
						if ((this.velocity).y > 0.0f) {
							(this.velocity).y = 0.0f;
						}
					}
					this.shift(0.0f, (this.velocity).y);
					// Overshooting a bound by more than snapMargin clamps the grid at the margin
					// and hands over to a snapTo flag, which pulls it back on later calls.
					if (this.firstItemY() < this.startY - this.snapMargin) {
						this.placeVertical(this.startY - this.snapMargin);
						this.snapToStart = true;
						(this.velocity).y = 0.0f;
					}
					if (this.firstItemY() > this.startY + this.contentHeight()
							+ this.snapMargin) {
						this.placeVertical(this.startY + this.contentHeight()
								+ this.snapMargin);
						this.snapToEnd = true;
						(this.velocity).y = 0.0f;
					}
				}
				// Same visibility window as addItem, recomputed from the positions after this
				// call's movement.
				for (int i = 0; i < this.items.size(); i++) {
					if (this.items.get(i).posY
							+ this.items.get(i).shadowX >= this.centerY
							- this.areaHeight / 2.0f - this.cellHeight / 2.0f
							&& this.items.get(i).posY
									+ this.items.get(i).shadowX <= this.items.get(i).fadeInTime
									+ this.cellHeight / 2.0f
									+ (this.centerY + this.areaHeight / 2.0f)) {
						this.items.get(i).enabled = true;
					} else {
						this.items.get(i).enabled = false;
					}
				}
				// Distance of the last item's lower extent above the area's bottom edge; alpha
				// goes from 1 at 0 to 0 at 25, so a distance of 10 gives 0.6, and below 0 the line
				// is fully shown.
				float diff = this.items.get(this.items.size() - 1).posY
						+ this.items.get(this.items.size() - 1).shadowX
						- (this.items.get(this.items.size() - 1).fadeInTime + this.cellHeight / 2.0f)
						- (this.centerY - this.areaHeight / 2.0f);
				if (diff >= 0.0f && diff <= 25.0f) {
					this.bottomLine.alphaLevel = 1.0f - diff / 25.0f;
				} else if (diff > 25.0f) {
					this.bottomLine.alphaLevel = 0.0f;
				} else {
					this.bottomLine.alphaLevel = 1.0f;
					return;

				}
			}
		} else {
			if (this.items.size() <= 0) {
				this.bottomLine.text = ("");
				return;
			}
			// First item right of startX means pulled past the start; left of startX -
			// contentWidth() means past the end.
			if (touch != null && touch.up && this.touchInside) {
				(this.velocity).x = (this.delta).x;
				if ((this.velocity).x > 80.0f) {
					(this.velocity).x = 80.0f;
				} else if ((this.velocity).x < -80.0f) {
					(this.velocity).x = -80.0f;
				}
				if (Math.abs((this.delta).x) < 15.0f) {
					(this.velocity).x = 0.0f;
				}
				if (this.firstItemX() > this.startX) {
					this.snapFromStart = true;
				} else if (this.firstItemX() < this.startX - this.contentWidth()) {
					this.snapFromEnd = true;
				}
				(this.lastTouch).x = -999.0f;
				(this.lastTouch).y = -999.0f;
			} else if (touch != null && touch.down) {
				if (touch.x > this.centerX - this.areaWidth / 2.0f
						&& touch.x < this.centerX + this.areaWidth / 2.0f
						&& touch.y > this.centerY - this.areaHeight / 2.0f
						&& touch.y < this.centerY + this.areaHeight / 2.0f) {
					this.touchInside = true;
				} else {
					this.touchInside = false;
				}
				(this.touchDownPos).x = touch.x;
				(this.touchDownPos).y = touch.y;
				// Unlike the vertical branch, the press also stores lastTouch, so the first drag
				// already moves the content.
				this.moved = false;
				(this.velocity).x = 0.0f;
				(this.delta).x = 0.0f;
				(this.delta).y = 0.0f;
				(this.lastTouch).x = touch.x;
				(this.lastTouch).y = touch.y;
			} else if (touch != null && touch.dragged && this.touchInside
					&& !this.dragDisabled) {
				(this.currentTouch).x = touch.x;
				(this.currentTouch).y = touch.y;
				if (Math.abs((this.touchDownPos).x - touch.x) > 8.0f) {
					this.moved = true;
				}
				(this.delta).x = (this.currentTouch).x - (this.lastTouch).x;
				(this.delta).y = (this.currentTouch).y - (this.lastTouch).y;

				if (this.items.size() > 0) {
					// Horizontally the start bound is on the right: firstItemX at or beyond startX
					// + dragSlack is past the start.
					if (this.firstItemX() >= this.startX + this.dragSlack) {
						this.shift((this.delta).x / 3.0f, 0.0f);
					} else if (this.firstItemX() <= this.startX
							- this.contentWidth() - this.dragSlack) {
						this.shift((this.delta).x / 3.0f, 0.0f);
					} else {
						this.shift((this.delta).x, 0.0f);
					}

					if (this.firstItemX() >= this.startX) {
						this.atStart = true;
					} else if (this.firstItemX() <= this.startX
							- this.contentWidth()) {
						this.atEnd = true;
					} else {
						this.atStart = (this.atEnd = false);
					}
				}
				(this.lastTouch).x = (this.currentTouch).x;
				(this.lastTouch).y = (this.currentTouch).y;
			}
			if (!this.dragDisabled && this.items.size() > 0) {
				if (this.snapFromStart) {
					(this.snapSpeed).x -= 2.0f;
					if ((this.snapSpeed).x < 10.0f) {
						(this.snapSpeed).x = 10.0f;
					}
					// The start overshoot lies to the right of startX, so this snap moves left
					// until the first item crosses it.
					this.shift(-(this.snapSpeed).x, 0.0f);
					if (this.firstItemX() < this.startX) {
						this.placeHorizontal(this.startX);
						this.snapFromStart = false;
						(this.velocity).x = 0.0f;
						(this.snapSpeed).x = 50.0f;
						this.atStart = true;
					}
				} else if (this.snapFromEnd) {
					(this.snapSpeed).x -= 2.0f;
					if ((this.snapSpeed).x < 10.0f) {
						(this.snapSpeed).x = 10.0f;
					}
					// Moves right until the first item passes startX - contentWidth(), then
					// re-places the grid there.
					this.shift((this.snapSpeed).x, 0.0f);
					if (this.firstItemX() > this.startX - this.contentWidth()) {
						this.placeHorizontal(this.startX - this.contentWidth());
						this.snapFromEnd = false;
						(this.velocity).x = 0.0f;
						(this.snapSpeed).x = 50.0f;
						this.atEnd = true;
					}
				} else if (this.snapToStart) {
					(this.snapSpeed).x -= 2.0f;
					if ((this.snapSpeed).x < 10.0f) {
						(this.snapSpeed).x = 10.0f;
					}
					this.shift(-(this.snapSpeed).x, 0.0f);
					if (this.firstItemX() < this.startX) {
						this.placeHorizontal(this.startX);
						this.snapToStart = false;
						(this.velocity).x = 0.0f;
						(this.snapSpeed).x = 50.0f;
						this.atStart = true;
					}
				} else if (this.snapToEnd) {
					(this.snapSpeed).x -= 2.0f;
					if ((this.snapSpeed).x < 10.0f) {
						(this.snapSpeed).x = 10.0f;
					}
					this.shift((this.snapSpeed).x, 0.0f);
					if (this.firstItemX() > this.startX - this.contentWidth()) {
						this.placeHorizontal(this.startX - this.contentWidth());
						this.snapToEnd = false;
						(this.velocity).x = 0.0f;
						(this.snapSpeed).x = 50.0f;
						this.atEnd = true;
					}
				} else if ((this.velocity).x != 0.0f) {
					if ((this.velocity).x > 0.0f) {
						(this.velocity).x -= 0.5f;
						if ((this.velocity).x < 0.0f) {
							(this.velocity).x = 0.0f;
						}
					}
					if ((this.velocity).x < 0.0f) {
						(this.velocity).x += 0.5f;
						if ((this.velocity).x > 0.0f) {
							(this.velocity).x = 0.0f;
						}
					}
					this.shift((this.velocity).x, 0.0f);
					// Overshoot to the right by more than snapMargin clamps at startX + snapMargin
					// and starts snapToStart.
					if (this.firstItemX() > this.startX + this.snapMargin) {
						this.placeHorizontal(this.startX + this.snapMargin);
						this.snapToStart = true;
						(this.velocity).x = 0.0f;
					}
					if (this.firstItemX() < this.startX - this.contentWidth()
							- this.snapMargin) {
						this.placeHorizontal(this.startX - this.contentWidth()
								- this.snapMargin);
						this.snapToEnd = true;
						(this.velocity).x = 0.0f;
					}
				}
				for (int j = 0; j < this.items.size(); ++j) {
					if (this.items.get(j).posX
							+ this.items.get(j).pivotY >= this.centerX
							- this.areaWidth / 2.0f - this.cellWidth / 2.0f
							&& this.items.get(j).posX
									+ this.items.get(j).pivotY <= this.items.get(j).fadeInTime
									+ this.cellWidth / 2.0f
									+ (this.centerX + this.areaWidth / 2.0f)) {
						this.items.get(j).enabled = true;
					} else {
						this.items.get(j).enabled = false;
					}
				}
				// Right extent of the last item against the area's right edge, widened by 7.5 and
				// pulled in by endGap; the right arrow shows while content reaches past that edge.
				float diff = this.items.get(this.items.size() - 1).fadeInTime
						+ this.cellWidth / 2.0f
						+ (this.items.get(this.items.size() - 1).posX
						+ this.items.get(this.items.size() - 1).pivotY)
						- (this.centerX + (this.areaWidth + 15.0f) / 2.0f - this.endGap);
				if (diff > 0.0f) {
					this.arrowRight.alphaLevel = 1.0f;
				} else {
					this.arrowRight.alphaLevel = 0.0f;
				}
				// Left extent of the first item against the matching left edge; the left arrow
				// shows once that extent lies at least (cellWidth - shadowY) / 2 beyond it, for
				// example 50 with cellWidth 200 and shadowY 100.
				diff = this.items.get(0).posX + this.items.get(0).pivotY
						- (this.items.get(0).fadeInTime + this.cellWidth / 2.0f)
						- (this.centerX - (this.areaWidth + 15.0f) / 2.0f + this.endGap);
				if (diff > -((this.cellWidth - this.items.get(0).shadowY) / 2.0f)) {
					this.arrowLeft.alphaLevel = 0.0f;
				} else {
					this.arrowLeft.alphaLevel = 1.0f;
				}

			}
		}
	}

	
	/**
	 * Returns the live list, so changes made through it skip addItem's placement and do not update
	 * itemCount.
	 */
	public ArrayList<Sprite> getItems() {
		return this.items;
	}

	public Sprite getLeftArrow() {
		return this.arrowLeft;
	}

	public Sprite getRightArrow() {
		return this.arrowRight;
	}
	
	public float getAreaHeight() {
		return this.areaHeight;
	}
	
	public float getAreaWidth() {
		return this.areaWidth;
	}
	public float getCenterX() {
		return this.centerX;
	}
	public float getCenterY() {
		return this.centerY;
	}
	}
