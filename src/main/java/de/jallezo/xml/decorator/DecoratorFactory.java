package de.jallezo.xml.decorator;

import de.jallezo.xml.decorator.impl.DecoratorImpl;

/**
 * Creates Decorator instances.
 */
public class DecoratorFactory {

  /** The instance to use with this classloader */
  private static final DecoratorFactory instance = new DecoratorFactory();

  /**
   * Gets the single shareable instance.
   */
  public static DecoratorFactory getInstance() {
    return instance;
  }

  /**
   * Every getDecorator call returns this one instance; DecoratorImpl keeps no fields between
   * calls.
   */
  private Decorator m_decorator = new DecoratorImpl();

  public Decorator getDecorator() {
    return m_decorator;
  }

}
