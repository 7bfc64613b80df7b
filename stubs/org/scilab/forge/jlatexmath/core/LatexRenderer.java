// Stand-in for the Android port of JLaTeXMath (org.scilab.forge.jlatexmath.core, not served by
// the registry): a small LaTeX math typesetter on android.graphics for AjLatexMath.createDrawable.
// Own code, not part of the library's API.
package org.scilab.forge.jlatexmath.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the math most school questions use: letters and numbers, operators and relations, Greek
 * letters and common symbols, ^ and _, \frac, \sqrt[n]{}, \left ... \right, accents (\overline,
 * \vec, \hat, \dot, \overset ...), \text, function names, spacing commands and the environments
 * cases, matrix, pmatrix, bmatrix, vmatrix, array and aligned. Unknown commands are written out
 * by name, so nothing silently disappears.
 */
final class LatexRenderer {

    private LatexRenderer() {
    }

    static Drawable render(String latex, float size, int color) {
        Parser parser = new Parser(latex);
        Box box = new RowBox(parser.parseList(Parser.STOP_NONE));
        box.layout(size);
        return new FormulaDrawable(box, color);
    }

    // ---- the drawable ----

    private static final class FormulaDrawable extends Drawable {
        private final Box mBox;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mPad;

        FormulaDrawable(Box box, int color) {
            mBox = box;
            mPaint.setColor(color);
            mPad = (int) Math.ceil(box.size * 0.1f);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            canvas.save();
            canvas.translate(b.left, b.top);
            if (b.width() > 0 && b.height() > 0 && (b.width() != getIntrinsicWidth() || b.height() != getIntrinsicHeight())) {
                canvas.scale(b.width() / (float) getIntrinsicWidth(), b.height() / (float) getIntrinsicHeight());
            }
            mBox.draw(canvas, mPaint, mPad, mPad + mBox.ascent);
            canvas.restore();
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) Math.ceil(mBox.width) + 2 * mPad;
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) Math.ceil(mBox.ascent + mBox.descent) + 2 * mPad;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    // ---- boxes ----

    /** A laid-out piece of formula: width, height above and depth below the baseline. */
    abstract static class Box {
        float size;
        float width;
        float ascent;
        float descent;

        final void layout(float size) {
            this.size = Math.max(6f, size);
            measure();
        }

        abstract void measure();

        /** Draws with the paint's colour, x at the left edge, baseline as given. */
        abstract void draw(Canvas canvas, Paint paint, float x, float baseline);

        float height() {
            return ascent + descent;
        }
    }

    static final int ITALIC = 1;
    static final int UPRIGHT = 2;
    static final int BOLD = 3;

    static final class TextBox extends Box {
        final String text;
        final int style;
        final float padLeft;
        final float padRight;
        final float scale;
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TextBox(String text, int style, float padLeft, float padRight, float scale) {
            this.text = text;
            this.style = style;
            this.padLeft = padLeft;
            this.padRight = padRight;
            this.scale = scale;
        }

        TextBox(String text, int style) {
            this(text, style, 0, 0, 1f);
        }

        @Override
        void measure() {
            mTextPaint.setTextSize(size * scale);
            // Text is set in the platform's serif faces (italic, bold or regular), while
            // JLaTeXMath draws with its own bundled TeX fonts, so glyph widths, heights and shapes
            // differ from the library's.
            mTextPaint.setTypeface(style == ITALIC ? Typeface.create(Typeface.SERIF, Typeface.ITALIC)
                    : style == BOLD ? Typeface.create(Typeface.SERIF, Typeface.BOLD) : Typeface.SERIF);
            Rect bounds = new Rect();
            mTextPaint.getTextBounds(text, 0, text.length(), bounds);
            width = mTextPaint.measureText(text) + (padLeft + padRight) * size;
            ascent = Math.max(-bounds.top, size * 0.5f);
            descent = Math.max(bounds.bottom, size * 0.1f);
        }

        @Override
        void draw(Canvas canvas, Paint paint, float x, float baseline) {
            mTextPaint.setColor(paint.getColor());
            mTextPaint.setAlpha(paint.getAlpha());
            mTextPaint.setColorFilter(paint.getColorFilter());
            canvas.drawText(text, x + padLeft * size, baseline, mTextPaint);
        }
    }

    static final class SpaceBox extends Box {
        final float em;

        SpaceBox(float em) {
            this.em = em;
        }

        @Override
        void measure() {
            width = em * size;
        }

        @Override
        void draw(Canvas canvas, Paint paint, float x, float baseline) {
        }
    }

    static final class RowBox extends Box {
        final List<Box> items;

        RowBox(List<Box> items) {
            this.items = items;
        }

        @Override
        void measure() {
            width = 0;
            ascent = items.isEmpty() ? size * 0.5f : 0;
            descent = 0;
            for (Box item : items) {
                item.layout(size);
                width += item.width;
                ascent = Math.max(ascent, item.ascent);
                descent = Math.max(descent, item.descent);
            }
        }

        @Override
        void draw(Canvas canvas, Paint paint, float x, float baseline) {
            for (Box item : items) {
                item.draw(canvas, paint, x, baseline);
                x += item.width;
            }
        }
    }

    static final class FracBox extends Box {
        final Box num;
        final Box den;
        final float scale;
        private float mAxis;
        private float mThick;
        private float mGap;

        FracBox(Box num, Box den, float scale) {
            this.num = num;
            this.den = den;
            this.scale = scale;
        }

        @Override
        void measure() {
            num.layout(size * scale);
            den.layout(size * scale);
            mAxis = size * 0.3f;
            mThick = Math.max(1f, size * 0.06f);
            mGap = size * 0.12f;
            width = Math.max(num.width, den.width) + size * 0.3f;
            ascent = mAxis + mThick / 2 + mGap + num.height();
            descent = Math.max(0, mThick / 2 + mGap + den.height() - mAxis);
        }

        @Override
        void draw(Canvas canvas, Paint paint, float x, float baseline) {
            float line = baseline - mAxis;
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x + size * 0.08f, line - mThick / 2, x + width - size * 0.08f, line + mThick / 2, paint);
            num.draw(canvas, paint, x + (width - num.width) / 2, line - mThick / 2 - mGap - num.descent);
            den.draw(canvas, paint, x + (width - den.width) / 2, line + mThick / 2 + mGap + den.ascent);
        }
    }

    static final class ScriptBox extends Box {
        final Box base;
        Box sup;
        Box sub;
        private float mSupUp;
        private float mSubDown;

        ScriptBox(Box base) {
            this.base = base;
        }

        @Override
        void measure() {
            base.layout(size);
            float small = size * 0.7f;
            float scripts = 0;
            ascent = base.ascent;
            descent = base.descent;
            if (sup != null) {
                sup.layout(small);
                mSupUp = Math.max(size * 0.4f, base.ascent - sup.ascent * 0.5f);
                ascent = Math.max(ascent, mSupUp + sup.ascent);
                scripts = sup.width;
            }
            if (sub != null) {
                sub.layout(small);
                mSubDown = Math.max(size * 0.2f, base.descent);
                descent = Math.max(descent, mSubDown + sub.descent);
                scripts = Math.max(scripts, sub.width);
            }
            width = base.width + scripts + size * 0.05f;
        }

        @Override
        void draw(Canvas canvas, Paint paint, float x, float baseline) {
            base.draw(canvas, paint, x, baseline);
            float sx = x + base.width + size * 0.02f;
            if (sup != null) {
                sup.draw(canvas, paint, sx, baseline - mSupUp);
            }
            if (sub != null) {
                sub.draw(canvas, paint, sx, baseline + mSubDown);
            }
        }
    }

    static final class SqrtBox extends Box {
        final Box body;
        final Box index;
        private float mSign;
        private float mGap;
        private float mThick;
        private float mIndexShift;

        SqrtBox(Box body, Box index) {
            this.body = body;
            this.index = index;
        }

        @Override
        void measure() {
            body.layout(size);
            mSign = size * 0.6f;
            mGap = size * 0.12f;
            mThick = Math.max(1f, size * 0.06f);
            ascent = body.ascent + mGap + mThick;
            descent = body.descent;
            mIndexShift = 0;
            if (index != null) {
                index.layout(size * 0.55f);
                mIndexShift = Math.max(0, index.width - mSign * 0.45f);
                ascent = Math.max(ascent, body.ascent * 0.4f + index.height() + size * 0.1f);
            }
            width = mIndexShift + mSign + body.width + size * 0.15f;
        }

        @Override
        void draw(Canvas canvas, Paint paint, float x, float baseline) {
            float x0 = x + mIndexShift;
            float top = baseline - body.ascent - mGap - mThick / 2;
            float bottom = baseline + body.descent;
            float mid = baseline - body.ascent * 0.35f;
            Path path = new Path();
            path.moveTo(x0, mid + size * 0.05f);
            path.lineTo(x0 + mSign * 0.25f, mid);
            path.lineTo(x0 + mSign * 0.55f, bottom);
            path.lineTo(x0 + mSign, top);
            path.lineTo(x0 + mSign + body.width + size * 0.1f, top);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mThick);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            body.draw(canvas, paint, x0 + mSign + size * 0.05f, baseline);
            if (index != null) {
                index.draw(canvas, paint, x0 + mSign * 0.45f - index.width, mid - size * 0.1f - index.descent);
            }
        }
    }

    static final int OVERLINE = 1;
    static final int UNDERLINE = 2;
    static final int VEC = 3;
    static final int HAT = 4;
    static final int DOT = 5;
    static final int DDOT = 6;
    static final int TILDE = 7;
    static final int ARC = 8;

    static final class AccentBox extends Box {
        final Box body;
        final int kind;
        private float mExtra;

        AccentBox(Box body, int kind) {
            this.body = body;
            this.kind = kind;
        }

        @Override
        void measure() {
            body.layout(size);
            mExtra = size * 0.3f;
            width = Math.max(body.width, size * 0.5f);
            ascent = body.ascent + (kind == UNDERLINE ? 0 : mExtra);
            descent = body.descent + (kind == UNDERLINE ? mExtra : 0);
        }

        @Override
        void draw(Canvas canvas, Paint paint, float x, float baseline) {
            body.draw(canvas, paint, x + (width - body.width) / 2, baseline);
            float thick = Math.max(1f, size * 0.05f);
            float y = baseline - body.ascent - mExtra * 0.5f;
            float l = x + size * 0.05f;
            float r = x + width - size * 0.05f;
            paint.setStrokeWidth(thick);
            paint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            switch (kind) {
                case UNDERLINE:
                    float uy = baseline + body.descent + mExtra * 0.4f;
                    canvas.drawLine(l, uy, r, uy, paint);
                    break;
                case VEC:
                    canvas.drawLine(l, y, r, y, paint);
                    path.moveTo(r - size * 0.15f, y - size * 0.1f);
                    path.lineTo(r, y);
                    path.lineTo(r - size * 0.15f, y + size * 0.1f);
                    canvas.drawPath(path, paint);
                    break;
                case HAT:
                    path.moveTo(x + width * 0.25f, y + mExtra * 0.25f);
                    path.lineTo(x + width * 0.5f, y - mExtra * 0.25f);
                    path.lineTo(x + width * 0.75f, y + mExtra * 0.25f);
                    canvas.drawPath(path, paint);
                    break;
                case DOT:
                case DDOT:
                    paint.setStyle(Paint.Style.FILL);
                    if (kind == DOT) {
                        canvas.drawCircle(x + width / 2, y, size * 0.05f, paint);
                    } else {
                        canvas.drawCircle(x + width / 2 - size * 0.12f, y, size * 0.05f, paint);
                        canvas.drawCircle(x + width / 2 + size * 0.12f, y, size * 0.05f, paint);
                    }
                    break;
                case TILDE:
                    path.moveTo(x + width * 0.25f, y + mExtra * 0.1f);
                    path.quadTo(x + width * 0.375f, y - mExtra * 0.3f, x + width * 0.5f, y);
                    path.quadTo(x + width * 0.625f, y + mExtra * 0.3f, x + width * 0.75f, y - mExtra * 0.1f);
                    canvas.drawPath(path, paint);
                    break;
                case ARC:
                    path.moveTo(l, y + mExtra * 0.3f);
                    path.quadTo(x + width / 2, y - mExtra * 0.5f, r, y + mExtra * 0.3f);
                    canvas.drawPath(path, paint);
                    break;
                default:
                    canvas.drawLine(l, y, r, y, paint);
                    break;
            }
            paint.setStyle(Paint.Style.FILL);
        }
    }

    /** A small formula set over a base, as in \overset{a}{b}. */
    static final class StackBox extends Box {
        final Box over;
        final Box base;

        StackBox(Box over, Box base) {
            this.over = over;
            this.base = base;
        }

        @Override
        void measure() {
            base.layout(size);
            over.layout(size * 0.7f);
            width = Math.max(base.width, over.width);
            ascent = base.ascent + size * 0.1f + over.height();
            descent = base.descent;
        }

        @Override
        void draw(Canvas canvas, Paint paint, float x, float baseline) {
            base.draw(canvas, paint, x + (width - base.width) / 2, baseline);
            over.draw(canvas, paint, x + (width - over.width) / 2, baseline - base.ascent - size * 0.1f - over.descent);
        }
    }

    /** Draws a delimiter stretched from top to bottom in a box w wide. */
    static void drawDelimiter(Canvas canvas, Paint paint, String d, float x, float top, float bottom, float w, float size) {
        if (d == null || d.isEmpty() || ".".equals(d)) {
            return;
        }
        float h = bottom - top;
        float mid = (top + bottom) / 2;
        Path path = new Path();
        switch (d) {
            case "(":
                path.moveTo(x + w * 0.8f, top);
                path.quadTo(x + w * 0.05f, mid, x + w * 0.8f, bottom);
                break;
            case ")":
                path.moveTo(x + w * 0.2f, top);
                path.quadTo(x + w * 0.95f, mid, x + w * 0.2f, bottom);
                break;
            case "[":
                path.moveTo(x + w * 0.8f, top);
                path.lineTo(x + w * 0.3f, top);
                path.lineTo(x + w * 0.3f, bottom);
                path.lineTo(x + w * 0.8f, bottom);
                break;
            case "]":
                path.moveTo(x + w * 0.2f, top);
                path.lineTo(x + w * 0.7f, top);
                path.lineTo(x + w * 0.7f, bottom);
                path.lineTo(x + w * 0.2f, bottom);
                break;
            case "{":
                path.moveTo(x + w * 0.85f, top);
                path.quadTo(x + w * 0.45f, top, x + w * 0.45f, top + h * 0.2f);
                path.lineTo(x + w * 0.45f, mid - h * 0.08f);
                path.quadTo(x + w * 0.45f, mid, x + w * 0.1f, mid);
                path.quadTo(x + w * 0.45f, mid, x + w * 0.45f, mid + h * 0.08f);
                path.lineTo(x + w * 0.45f, bottom - h * 0.2f);
                path.quadTo(x + w * 0.45f, bottom, x + w * 0.85f, bottom);
                break;
            case "}":
                path.moveTo(x + w * 0.15f, top);
                path.quadTo(x + w * 0.55f, top, x + w * 0.55f, top + h * 0.2f);
                path.lineTo(x + w * 0.55f, mid - h * 0.08f);
                path.quadTo(x + w * 0.55f, mid, x + w * 0.9f, mid);
                path.quadTo(x + w * 0.55f, mid, x + w * 0.55f, mid + h * 0.08f);
                path.lineTo(x + w * 0.55f, bottom - h * 0.2f);
                path.quadTo(x + w * 0.55f, bottom, x + w * 0.15f, bottom);
                break;
            case "|":
                path.moveTo(x + w * 0.5f, top);
                path.lineTo(x + w * 0.5f, bottom);
                break;
            case "‖":
                path.moveTo(x + w * 0.35f, top);
                path.lineTo(x + w * 0.35f, bottom);
                path.moveTo(x + w * 0.65f, top);
                path.lineTo(x + w * 0.65f, bottom);
                break;
            case "⟨":
                path.moveTo(x + w * 0.8f, top);
                path.lineTo(x + w * 0.2f, mid);
                path.lineTo(x + w * 0.8f, bottom);
                break;
            case "⟩":
                path.moveTo(x + w * 0.2f, top);
                path.lineTo(x + w * 0.8f, mid);
                path.lineTo(x + w * 0.2f, bottom);
                break;
            default:
                Paint text = new Paint(paint);
                text.setTextSize(h);
                text.setTypeface(Typeface.SERIF);
                text.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(d, x + w / 2, bottom - h * 0.2f, text);
                return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, size * 0.06f));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    static final class DelimBox extends Box {
        final String open;
        final Box body;
        final String close;
        private float mOpenW;
        private float mCloseW;

        DelimBox(String open, Box body, String close) {
            this.open = open;
            this.body = body;
            this.close = close;
        }

        @Override
        void measure() {
            body.layout(size);
            mOpenW = ".".equals(open) ? 0 : size * 0.4f;
            mCloseW = ".".equals(close) ? 0 : size * 0.4f;
            width = mOpenW + body.width + mCloseW;
            ascent = Math.max(body.ascent, size * 0.7f) + size * 0.1f;
            descent = Math.max(body.descent, size * 0.2f) + size * 0.1f;
        }

        @Override
        void draw(Canvas canvas, Paint paint, float x, float baseline) {
            float top = baseline - ascent;
            float bottom = baseline + descent;
            drawDelimiter(canvas, paint, open, x, top, bottom, mOpenW, size);
            body.draw(canvas, paint, x + mOpenW, baseline);
            drawDelimiter(canvas, paint, close, x + mOpenW + body.width, top, bottom, mCloseW, size);
        }
    }

    /** Rows of cells, each column aligned 'l', 'c' or 'r', with optional delimiters. */
    static final class ArrayBox extends Box {
        final List<List<Box>> rows;
        final String open;
        final String close;
        final String align;
        private float[] mColWidths;
        private float[] mRowAscents;
        private float[] mRowDescents;
        private float mDelimW;
        private float mRowGap;
        private float mColGap;

        ArrayBox(List<List<Box>> rows, String open, String close, String align) {
            this.rows = rows;
            this.open = open;
            this.close = close;
            this.align = align;
        }

        @Override
        void measure() {
            int cols = 0;
            for (List<Box> row : rows) {
                cols = Math.max(cols, row.size());
            }
            mColWidths = new float[cols];
            mRowAscents = new float[rows.size()];
            mRowDescents = new float[rows.size()];
            mRowGap = size * 0.3f;
            mColGap = size * 0.8f;
            mDelimW = size * 0.45f;
            float height = 0;
            for (int r = 0; r < rows.size(); r++) {
                List<Box> row = rows.get(r);
                mRowAscents[r] = size * 0.6f;
                mRowDescents[r] = size * 0.2f;
                for (int c = 0; c < row.size(); c++) {
                    Box cell = row.get(c);
                    cell.layout(size);
                    mColWidths[c] = Math.max(mColWidths[c], cell.width);
                    mRowAscents[r] = Math.max(mRowAscents[r], cell.ascent);
                    mRowDescents[r] = Math.max(mRowDescents[r], cell.descent);
                }
                height += mRowAscents[r] + mRowDescents[r] + (r > 0 ? mRowGap : 0);
            }
            width = (open == null ? 0 : mDelimW) + (close == null ? 0 : mDelimW);
            for (int c = 0; c < cols; c++) {
                width += mColWidths[c] + (c > 0 ? mColGap : 0);
            }
            float axis = size * 0.3f;
            ascent = height / 2 + axis;
            descent = height / 2 - axis;
        }

        private char alignOf(int column) {
            if (align.isEmpty()) {
                return 'c';
            }
            return align.charAt(Math.min(column, align.length() - 1));
        }

        @Override
        void draw(Canvas canvas, Paint paint, float x, float baseline) {
            float top = baseline - ascent;
            drawDelimiter(canvas, paint, open, x, top, baseline + descent, mDelimW, size);
            float left = x + (open == null ? 0 : mDelimW);
            float y = top;
            for (int r = 0; r < rows.size(); r++) {
                List<Box> row = rows.get(r);
                float rowBaseline = y + mRowAscents[r];
                float cx = left;
                for (int c = 0; c < mColWidths.length; c++) {
                    if (c < row.size()) {
                        Box cell = row.get(c);
                        char a = alignOf(c);
                        float offset = a == 'l' ? 0 : a == 'r' ? mColWidths[c] - cell.width : (mColWidths[c] - cell.width) / 2;
                        cell.draw(canvas, paint, cx + offset, rowBaseline);
                    }
                    cx += mColWidths[c] + mColGap;
                }
                y += mRowAscents[r] + mRowDescents[r] + mRowGap;
            }
            drawDelimiter(canvas, paint, close, x + width - mDelimW, top, baseline + descent, mDelimW, size);
        }
    }

    // ---- the parser ----

    static final class Parser {
        static final int STOP_NONE = 0;
        static final int STOP_BRACE = 1;
        static final int STOP_BRACKET = 2;
        static final int STOP_RIGHT = 3;
        static final int STOP_CELL = 4;

        private static final Map<String, String[]> SYMBOLS = new HashMap<>();
        private static final String FUNCTIONS = " sin cos tan cot sec csc arcsin arccos arctan sinh cosh tanh"
                + " log ln lg exp lim max min sup inf det gcd lcm deg dim ker arg mod ";
        private static final String BINARY = "+-×÷±∓·∗⋆∘•∪∩∖⊕⊗∧∨";
        private static final String RELATION = "=<>≤≥≠≈≡∼≃≅∽∝∈∉∋⊂⊆⊃⊇⫋⊥∥∣→←↔⇒⇐⇔⟶↦≪≫≮≯⩽⩾≜";

        static {
            String[] ord = {
                    "alpha α", "beta β", "gamma γ", "delta δ", "epsilon ϵ", "varepsilon ε", "zeta ζ", "eta η",
                    "theta θ", "vartheta ϑ", "iota ι", "kappa κ", "lambda λ", "mu μ", "nu ν", "xi ξ", "pi π",
                    "varpi ϖ", "rho ρ", "varrho ϱ", "sigma σ", "varsigma ς", "tau τ", "upsilon υ", "phi ϕ",
                    "varphi φ", "chi χ", "psi ψ", "omega ω"};
            for (String s : ord) {
                String[] p = s.split(" ");
                SYMBOLS.put(p[0], new String[]{p[1], "i"});
            }
            String[] upright = {
                    "Gamma Γ", "Delta Δ", "Theta Θ", "Lambda Λ", "Xi Ξ", "Pi Π", "Sigma Σ", "Upsilon Υ",
                    "Phi Φ", "Psi Ψ", "Omega Ω", "infty ∞", "angle ∠", "triangle △", "square □", "Box □",
                    "odot ⊙", "because ∵", "therefore ∴", "emptyset ∅", "varnothing ∅", "forall ∀",
                    "exists ∃", "neg ¬", "partial ∂", "nabla ∇", "prime ′", "degree °", "cdots ⋯",
                    "ldots …", "dots …", "vdots ⋮", "ddots ⋱", "hbar ℏ", "ell ℓ", "aleph ℵ", "lbrace {",
                    "rbrace }", "langle ⟨", "rangle ⟩", "vert |", "Vert ‖", "backslash \\", "frown ⌢",
                    "smile ⌣", "bigstar ★", "star ⋆", "lceil ⌈", "rceil ⌉", "lfloor ⌊", "rfloor ⌋",
                    "sharp ♯", "circledcirc ⊚", "top ⊤", "bot ⊥", "surd √"};
            for (String s : upright) {
                String[] p = s.split(" ");
                SYMBOLS.put(p[0], new String[]{p[1], "o"});
            }
            String[] bin = {
                    "times ×", "div ÷", "pm ±", "mp ∓", "cdot ·", "ast ∗", "circ ∘", "bullet •", "cup ∪",
                    "cap ∩", "setminus ∖", "oplus ⊕", "otimes ⊗", "wedge ∧", "land ∧", "vee ∨", "lor ∨"};
            for (String s : bin) {
                String[] p = s.split(" ");
                SYMBOLS.put(p[0], new String[]{p[1], "b"});
            }
            String[] rel = {
                    "leq ≤", "le ≤", "geq ≥", "ge ≥", "neq ≠", "ne ≠", "approx ≈", "equiv ≡", "sim ∼",
                    "simeq ≃", "cong ≅", "backsim ∽", "propto ∝", "in ∈", "notin ∉", "ni ∋", "subset ⊂",
                    "subseteq ⊆", "supset ⊃", "supseteq ⊇", "subsetneqq ⫋", "subsetneq ⫋", "perp ⊥",
                    "parallel ∥", "mid ∣", "to →", "rightarrow →", "leftarrow ←", "leftrightarrow ↔",
                    "Rightarrow ⇒", "Leftarrow ⇐", "Leftrightarrow ⇔", "iff ⇔", "implies ⇒",
                    "longrightarrow ⟶", "mapsto ↦", "gets ←", "ll ≪", "gg ≫", "lt <", "gt >", "nless ≮",
                    "ngtr ≯", "leqslant ⩽", "geqslant ⩾", "triangleq ≜", "colon :"};
            for (String s : rel) {
                String[] p = s.split(" ");
                SYMBOLS.put(p[0], new String[]{p[1], "r"});
            }
            String[] large = {"sum ∑", "prod ∏", "int ∫", "iint ∬", "oint ∮", "bigcup ⋃", "bigcap ⋂", "coprod ∐"};
            for (String s : large) {
                String[] p = s.split(" ");
                SYMBOLS.put(p[0], new String[]{p[1], "l"});
            }
        }

        private final String s;
        private int pos;

        Parser(String s) {
            this.s = s;
        }

        private boolean at(String prefix) {
            return s.startsWith(prefix, pos);
        }

        private boolean atCommand(String name) {
            if (!at("\\" + name)) {
                return false;
            }
            int end = pos + 1 + name.length();
            return end >= s.length() || !Character.isLetter(s.charAt(end));
        }

        private void skipSpaces() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        List<Box> parseList(int stop) {
            List<Box> list = new ArrayList<>();
            while (pos < s.length()) {
                char c = s.charAt(pos);
                if (c == '}' && stop == STOP_BRACE) {
                    break;
                }
                if (c == ']' && stop == STOP_BRACKET) {
                    break;
                }
                if (stop == STOP_RIGHT && atCommand("right")) {
                    break;
                }
                if (stop == STOP_CELL && (c == '&' || at("\\\\") || atCommand("end"))) {
                    break;
                }
                if (Character.isWhitespace(c)) {
                    pos++;
                } else if (c == '^' || c == '_') {
                    pos++;
                    attach(list, c, parseArg());
                } else if (c == '}' || c == '&') {
                    pos++;
                } else {
                    Box box = parseAtom(list);
                    if (box != null) {
                        list.add(box);
                    }
                }
            }
            return list;
        }

        private static void attach(List<Box> list, char kind, Box arg) {
            ScriptBox script;
            Box last = list.isEmpty() ? null : list.get(list.size() - 1);
            if (last instanceof ScriptBox && (kind == '^' ? ((ScriptBox) last).sup == null : ((ScriptBox) last).sub == null)) {
                script = (ScriptBox) last;
            } else {
                Box base = last == null ? new RowBox(new ArrayList<Box>()) : list.remove(list.size() - 1);
                script = new ScriptBox(base);
                list.add(script);
            }
            if (kind == '^') {
                script.sup = arg;
            } else {
                script.sub = arg;
            }
        }

        /** One argument: a {group}, a command, or a single character. */
        private Box parseArg() {
            skipSpaces();
            if (pos >= s.length()) {
                return new RowBox(new ArrayList<Box>());
            }
            if (s.charAt(pos) == '{') {
                return parseGroup();
            }
            if (s.charAt(pos) == '\\') {
                Box box = parseAtom(new ArrayList<Box>());
                return box == null ? new RowBox(new ArrayList<Box>()) : box;
            }
            return charBox(s.charAt(pos++), true);
        }

        private Box parseGroup() {
            pos++;
            List<Box> items = parseList(STOP_BRACE);
            if (pos < s.length() && s.charAt(pos) == '}') {
                pos++;
            }
            return new RowBox(items);
        }

        /** The raw text of a {group}, braces balanced, or of one character. */
        private String rawArg() {
            skipSpaces();
            if (pos >= s.length()) {
                return "";
            }
            if (s.charAt(pos) != '{') {
                return String.valueOf(s.charAt(pos++));
            }
            int depth = 0;
            int start = pos + 1;
            for (; pos < s.length(); pos++) {
                char c = s.charAt(pos);
                if (c == '{') {
                    depth++;
                } else if (c == '}' && --depth == 0) {
                    return s.substring(start, pos++);
                }
            }
            return s.substring(Math.min(start, s.length()));
        }

        private static boolean isOperand(List<Box> list) {
            if (list.isEmpty()) {
                return false;
            }
            Box last = list.get(list.size() - 1);
            if (last instanceof TextBox) {
                String t = ((TextBox) last).text;
                return !(t.length() == 1 && (BINARY.indexOf(t.charAt(0)) >= 0 || RELATION.indexOf(t.charAt(0)) >= 0
                        || "(,[{".indexOf(t.charAt(0)) >= 0));
            }
            return !(last instanceof SpaceBox);
        }

        private Box parseAtom(List<Box> list) {
            char c = s.charAt(pos);
            if (c == '{') {
                return parseGroup();
            }
            if (c == '\\') {
                return parseCommand(list);
            }
            if (c == '~') {
                pos++;
                return new SpaceBox(0.3f);
            }
            if (Character.isDigit(c)) {
                int start = pos;
                while (pos < s.length() && (Character.isDigit(s.charAt(pos))
                        || (s.charAt(pos) == '.' && pos + 1 < s.length() && Character.isDigit(s.charAt(pos + 1))))) {
                    pos++;
                }
                return new TextBox(s.substring(start, pos), UPRIGHT);
            }
            if (BINARY.indexOf(c) >= 0) {
                pos++;
                boolean binary = isOperand(list);
                return new TextBox(c == '-' ? "−" : String.valueOf(c), UPRIGHT, binary ? 0.22f : 0, binary ? 0.22f : 0, 1f);
            }
            if (RELATION.indexOf(c) >= 0) {
                pos++;
                return new TextBox(String.valueOf(c), UPRIGHT, 0.28f, 0.28f, 1f);
            }
            if (isPlainTextChar(c)) {
                int start = pos;
                while (pos < s.length() && isPlainTextChar(s.charAt(pos))) {
                    pos++;
                }
                return new TextBox(s.substring(start, pos), UPRIGHT);
            }
            pos++;
            return charBox(c, false);
        }

        /** Characters outside math notation, such as Chinese text, kept together upright. */
        private static boolean isPlainTextChar(char c) {
            return c > 0x2E7F && !Character.isWhitespace(c) && RELATION.indexOf(c) < 0 && BINARY.indexOf(c) < 0;
        }

        private static Box charBox(char c, boolean single) {
            if (Character.isLetter(c) && c < 0x370) {
                return new TextBox(String.valueOf(c), ITALIC);
            }
            if (c == '\'') {
                return new TextBox("′", UPRIGHT);
            }
            if (c == ',' || c == ';') {
                return new TextBox(String.valueOf(c), UPRIGHT, 0, 0.17f, 1f);
            }
            if (c == '-') {
                return new TextBox("−", UPRIGHT);
            }
            return new TextBox(String.valueOf(c), UPRIGHT);
        }

        /** The delimiter after \left or \right: a character, an escaped brace or a command. */
        private String readDelimiter() {
            skipSpaces();
            if (pos >= s.length()) {
                return ".";
            }
            char c = s.charAt(pos);
            if (c != '\\') {
                pos++;
                return String.valueOf(c);
            }
            pos++;
            String name = readName();
            switch (name) {
                case "{":
                case "lbrace":
                    return "{";
                case "}":
                case "rbrace":
                    return "}";
                case "|":
                case "Vert":
                    return "‖";
                case "vert":
                    return "|";
                case "langle":
                    return "⟨";
                case "rangle":
                    return "⟩";
                default:
                    String[] symbol = SYMBOLS.get(name);
                    return symbol != null ? symbol[0] : name;
            }
        }

        private String readName() {
            if (pos >= s.length()) {
                return "";
            }
            int start = pos;
            if (Character.isLetter(s.charAt(pos))) {
                while (pos < s.length() && Character.isLetter(s.charAt(pos))) {
                    pos++;
                }
            } else {
                pos++;
            }
            return s.substring(start, pos);
        }

        private Box parseCommand(List<Box> list) {
            pos++;
            String name = readName();
            switch (name) {
                case "frac":
                case "tfrac":
                case "cfrac":
                    return new FracBox(parseArg(), parseArg(), 0.85f);
                case "dfrac":
                    return new FracBox(parseArg(), parseArg(), 1f);
                case "sqrt": {
                    skipSpaces();
                    Box index = null;
                    if (pos < s.length() && s.charAt(pos) == '[') {
                        pos++;
                        index = new RowBox(parseList(STOP_BRACKET));
                        if (pos < s.length()) {
                            pos++;
                        }
                    }
                    return new SqrtBox(parseArg(), index);
                }
                case "text":
                case "mbox":
                case "textrm":
                case "textnormal":
                case "mathrm":
                case "rm":
                case "operatorname":
                case "mathop":
                    return new TextBox(rawArg().replace("\\", ""), UPRIGHT);
                case "textbf":
                    return new TextBox(rawArg().replace("\\", ""), BOLD);
                // In this stub these font commands return their argument unchanged, so it keeps
                // its ordinary italic or upright style, whereas JLaTeXMath switches to bold,
                // sans-serif, calligraphic or script fonts for them.
                case "mathbf":
                case "boldsymbol":
                case "bm":
                case "mathit":
                case "mathsf":
                case "mathcal":
                case "mathscr":
                case "textit":
                    return parseArg();
                case "mathbb": {
                    String arg = rawArg();
                    String map = "NℕZℤQℚRℝCℂ";
                    int i = arg.length() == 1 ? map.indexOf(arg.charAt(0)) : -1;
                    return new TextBox(i >= 0 && i % 2 == 0 ? String.valueOf(map.charAt(i + 1)) : arg, UPRIGHT);
                }
                case "overline":
                case "bar":
                    return new AccentBox(parseArg(), OVERLINE);
                case "underline":
                    return new AccentBox(parseArg(), UNDERLINE);
                case "vec":
                case "overrightarrow":
                case "overleftarrow":
                    return new AccentBox(parseArg(), VEC);
                case "hat":
                case "widehat":
                    return new AccentBox(parseArg(), HAT);
                case "dot":
                    return new AccentBox(parseArg(), DOT);
                case "ddot":
                    return new AccentBox(parseArg(), DDOT);
                case "tilde":
                case "widetilde":
                    return new AccentBox(parseArg(), TILDE);
                case "overparen":
                case "wideparen":
                case "overarc":
                    return new AccentBox(parseArg(), ARC);
                case "overset":
                case "stackrel": {
                    Box over = parseArg();
                    return new StackBox(over, parseArg());
                }
                case "left": {
                    String open = readDelimiter();
                    Box body = new RowBox(parseList(STOP_RIGHT));
                    String close = ".";
                    if (atCommand("right")) {
                        pos += "\\right".length();
                        close = readDelimiter();
                    }
                    return new DelimBox(open, body, close);
                }
                case "right":
                    readDelimiter();
                    return null;
                // In this stub these commands produce no box at all, so \big and its relatives
                // leave the following delimiter at normal size and the style commands have no
                // effect. JLaTeXMath enlarges the delimiter or changes the math style.
                case "big":
                case "Big":
                case "bigg":
                case "Bigg":
                case "bigl":
                case "bigr":
                case "Bigl":
                case "Bigr":
                case "middle":
                case "displaystyle":
                case "textstyle":
                case "scriptstyle":
                case "limits":
                case "nolimits":
                case "nonumber":
                case "notag":
                case "qedhere":
                    return null;
                // In this stub the colour name is read and dropped, and \textcolor draws its
                // second argument in the formula's single colour, where JLaTeXMath applies the
                // named colour to the coloured part.
                case "color":
                    rawArg();
                    return null;
                case "textcolor":
                    rawArg();
                    return parseArg();
                case "begin":
                    return parseEnvironment(rawArg());
                case "end":
                    rawArg();
                    return null;
                case ",":
                    return new SpaceBox(0.17f);
                case ":":
                case ">":
                    return new SpaceBox(0.22f);
                case ";":
                    return new SpaceBox(0.28f);
                case "!":
                    return new SpaceBox(-0.17f);
                case " ":
                    return new SpaceBox(0.3f);
                case "quad":
                    return new SpaceBox(1f);
                case "qquad":
                    return new SpaceBox(2f);
                case "enspace":
                    return new SpaceBox(0.5f);
                case "\\":
                    return new SpaceBox(0.5f);
                case "{":
                case "}":
                case "%":
                case "$":
                case "_":
                case "&":
                case "#":
                    return new TextBox(name, UPRIGHT);
                case "|":
                    return new TextBox("‖", UPRIGHT);
                default:
                    break;
            }
            if (FUNCTIONS.contains(" " + name + " ")) {
                return new TextBox(name, UPRIGHT, 0, 0.12f, 1f);
            }
            String[] symbol = SYMBOLS.get(name);
            if (symbol != null) {
                switch (symbol[1]) {
                    case "i":
                        return new TextBox(symbol[0], ITALIC);
                    case "b": {
                        boolean binary = isOperand(list);
                        return new TextBox(symbol[0], UPRIGHT, binary ? 0.22f : 0, binary ? 0.22f : 0, 1f);
                    }
                    case "r":
                        return new TextBox(symbol[0], UPRIGHT, 0.28f, 0.28f, 1f);
                    case "l":
                        return new TextBox(symbol[0], UPRIGHT, 0.05f, 0.1f, 1.3f);
                    default:
                        return new TextBox(symbol[0], UPRIGHT);
                }
            }
            // JLaTeXMath rejects an unknown command with a ParseException, while this stub draws
            // its name as upright text.
            return new TextBox(name, UPRIGHT);
        }

        private Box parseEnvironment(String env) {
            String open = null;
            String close = null;
            String align = "c";
            switch (env) {
                case "cases":
                    open = "{";
                    align = "l";
                    break;
                case "pmatrix":
                    open = "(";
                    close = ")";
                    break;
                case "bmatrix":
                    open = "[";
                    close = "]";
                    break;
                case "vmatrix":
                    open = "|";
                    close = "|";
                    break;
                case "Vmatrix":
                    open = "‖";
                    close = "‖";
                    break;
                case "array":
                    align = rawArg().replaceAll("[^lcr]", "");
                    break;
                case "aligned":
                case "align":
                case "align*":
                case "split":
                case "eqnarray":
                case "gathered":
                    align = "rl";
                    break;
                default:
                    break;
            }
            List<List<Box>> rows = new ArrayList<>();
            List<Box> row = new ArrayList<>();
            while (true) {
                row.add(new RowBox(parseList(STOP_CELL)));
                if (pos >= s.length()) {
                    break;
                }
                if (s.charAt(pos) == '&') {
                    pos++;
                } else if (at("\\\\")) {
                    pos += 2;
                    rows.add(row);
                    row = new ArrayList<>();
                } else {
                    pos += "\\end".length();
                    rawArg();
                    break;
                }
            }
            if (!(row.size() == 1 && ((RowBox) row.get(0)).items.isEmpty()) || rows.isEmpty()) {
                rows.add(row);
            }
            return new ArrayBox(rows, open, close, align);
        }
    }
}
