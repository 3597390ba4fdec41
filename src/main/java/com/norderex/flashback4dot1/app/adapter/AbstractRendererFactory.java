/*
 * Gives renderer factories an empty updateItems, so a subclass that binds each row from its own
 * item need only supply createRenderer.
 */
package com.norderex.flashback4dot1.app.adapter;

/**
 * Base of the row renderer factories: builds one binder per row view, and by default ignores the
 * list's items as a whole.
 */
public abstract class AbstractRendererFactory implements ItemRenderer {

  @Override
  public void updateItems(Iterable items) {
    // Most renderers bind each row from its own item only.
  }
}
