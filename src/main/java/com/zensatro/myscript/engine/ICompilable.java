package com.zensatro.myscript.engine;

/**
 * Provides facilities to compile a resource.
 */
public interface ICompilable extends IEngineObject
{
  /**
   * Compiles the resource.
   */
  void compile();

  /**
   * Compiles the resource.
   *
   * @param progress a callback to report progress
   */
  void compile(IProgress progress);

  /**
   * Decompiles the resource.
   */
  void decompile();

  /**
   * Decompiles the resource.
   *
   * @param progress a callback to report progress
   */
  void decompile(IProgress progress);

  /**
   * Returns whether the resource is actually compiled.
   *
   * @return whether the resource is actually compiled
   */
  boolean isCompiled();
}
