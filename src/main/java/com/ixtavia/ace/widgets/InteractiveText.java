/*
 * Lays out a small XML markup as a scene2d table. The root's own text becomes a label, and child
 * elements named text, img or content become a wrapped label, an image region or a nested table of
 * the same kind. The order attribute picks whether cells share one row (leftToRight) or each start
 * a new row (topToBottom, the default). Each element passes through addNode, which builds its
 * actor via a NodeItem, applies optional layout attributes, then lets the NodeItem adjust the
 * cell.
 */
package com.ixtavia.ace.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.XmlReader;
import com.ixtavia.ace.AceGame;
import com.esotericsoftware.tablelayout.Cell;

public class InteractiveText extends  Table{

    /**
     * Child element names are matched to these values, and any other name maps to unknown and is
     * skipped.
     */
    public enum ElementType {
        text,
        img,
        content,
        unknown
    }

    public enum ElementAlign {
        left,
        right,
        center,
    }

    public enum Order {
        leftToRight,
        topToBottom
    }

    /**
     * Set in init before any addNode call, because addNode reads it for the default alignment and
     * for row breaks.
     */
    private Order order;

    /**
     * One subclass per element kind: getActor builds the widget, and init tunes the cell once the
     * alignment is known. The base init does nothing, which is what images use.
     */
    private abstract class NodeItem
    {
        public abstract Actor getActor(XmlReader.Element node, Skin skin, String defaultStyle);
        public void init(Actor actor, Cell cell, ElementAlign align, Order order)
        {

        }
    }

    private class ImageItem extends NodeItem
    {
        @Override
        public Actor getActor(XmlReader.Element node, Skin skin, String defaultStyle)
        {
            return new Image(AceGame.getRegion(node.getText()));
        }
    }

    private class InteractiveItem extends NodeItem
    {
        @Override
        public Actor getActor(XmlReader.Element node, Skin skin, String defaultStyle)
        {
            return new InteractiveText(node, skin, defaultStyle);
        }

        @Override
        public void init(Actor actor, Cell cell, ElementAlign align, Order order)
        {
            // Nested blocks stretch to full width only in a vertical list; inside a row they keep
            // their own width.
            if (order == Order.topToBottom)
            {
                cell.expandX().fillX();
            }
        }
    }

    private class LabelItem extends NodeItem {
        @Override
        public Actor getActor(XmlReader.Element node, Skin skin, String defaultStyle)
        {
            String style;

            try
            {
                // The catch makes a missing or failing style lookup fall back to the caller's
                // default style.
                style = node.getAttribute("style");
            }
            catch (Exception e)
            {
                style = defaultStyle;
            }

            Label lbl = new Label(node.getText(), skin, style);
            lbl.setWrap(true);

            return lbl;
        }

        @Override
        public void init(Actor actor, Cell cell, ElementAlign align, Order order)
        {
            // Labels take the full cell width so wrapped text has a width to wrap at and its
            // alignment inside the cell shows.
            cell.expandX().fillX();

            Label lbl = (Label)actor;

            switch (align)
            {
                case left: lbl.setAlignment(Align.left); break;
                case right: lbl.setAlignment(Align.right); break;
                case center: lbl.setAlignment(Align.center); break;
            }
        }
    }

    private void addNode(XmlReader.Element element, NodeItem node, Skin skin, String defaultStyle)
    {
        Actor actor = node.getActor(element,skin, defaultStyle);

        Cell cell = add(actor);

        // Each numeric attribute is optional and independent, and an absent or non-integer value
        // leaves the cell's default. For example, size="32" sets both width and height to 32, but
        // a width attribute applied after it overrides the width.
        try
        {
            int size = Integer.parseInt(element.getAttribute("size"));
            cell.size(size);
        }
        catch (Exception e)
        {
            // may be not set or wrong format, skip anyway
        }

        try
        {
            int space = Integer.parseInt(element.getAttribute("space"));
            cell.space(space);
        }
        catch (Exception e)
        {
            // may be not set or wrong format, skip anyway
        }

        try
        {
            int width = Integer.parseInt(element.getAttribute("width"));
            cell.width(width);
        }
        catch (Exception e)
        {
            // may be not set or wrong format, skip anyway
        }

        try
        {
            int height = Integer.parseInt(element.getAttribute("height"));
            cell.height(height);
        }
        catch (Exception e)
        {
            // may be not set or wrong format, skip anyway
        }

        ElementAlign align;

        try
        {
            align = ElementAlign.valueOf(element.getAttribute("align"));

        } catch (Exception e) {

            // Without a valid align attribute, rows default to left and vertical lists to center.
            switch (this.order) {
                case leftToRight: {
                    align = ElementAlign.left;
                    break;
                }
                default: {
                    align = ElementAlign.center;
                }
            }
        }

        // Runs before the cell placement below. For labels it sets the text alignment inside the
        // cell, while the switch places the cell itself.
        node.init(actor, cell, align, this.order);

        switch (align)
        {
            case left:
            {
                cell.left();
                break;
            }
            case right:
            {
                cell.right();
                break;
            }
            case center:
            {
                cell.center();
                break;
            }
        }

        switch (this.order)
        {
            case topToBottom:
            {
                // Ending the row after each element stacks them vertically; leftToRight never
                // breaks, so all its elements share one row.
                cell.row();
                break;
            }
        }
    }

    private void init(XmlReader.Element root, Skin skin, String defaultStyle)
    {
        try
        {
            this.order = Order.valueOf(root.getAttribute("order"));
        }
        catch (Exception e)
        {
            this.order = Order.topToBottom;
        }

        // Text directly inside the root becomes the first label, ahead of any child element.
        if (root.getText() != null && !root.getText().isEmpty())
        {
            addNode(root, new LabelItem(), skin, defaultStyle);
        }

        for (int i = 0, t = root.getChildCount(); i < t; i++)
        {
            XmlReader.Element element = root.getChild(i);
            ElementType et;

            try
            {
                et = ElementType.valueOf(element.getName());
            }
            catch (Exception e)
            {
                et = ElementType.unknown;
            }

            NodeItem node = null;

            switch (et)
            {
                case content:
                {
                    node = new InteractiveItem();
                    break;
                }
                case text:
                {
                    node = new LabelItem();
                    break;
                }
                case img:
                {
                    node = new ImageItem();
                    break;
                }
            }

            if (node != null)
            {
                addNode(element, node, skin, defaultStyle);
            }
        }
    }

    public InteractiveText(String text, Skin skin, String defaultStyle)
    {
        XmlReader reader = new XmlReader();
        // Wraps the markup in a content root so plain text or several sibling elements parse as
        // one document: "Hi" gives a root with text Hi and one label. This generated root has no
        // order attribute, so the top level is always topToBottom.
        XmlReader.Element root = reader.parse("<content>" + text + "</content>");

        init(root, skin, defaultStyle);
    }

    /**
     * Used by InteractiveItem for nested content elements, which can carry their own order
     * attribute.
     */
    public InteractiveText(XmlReader.Element root, Skin skin, String defaultStyle)
    {
        init(root, skin, defaultStyle);
    }

}
