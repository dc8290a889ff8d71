package com.zensatro.myscript.engine;

/**
 * Defines primitives for the attach/detach mechanism.
 * 
 * Attached objects are accessible from this target through a 0-based index.
 */
public interface IAttachTarget extends IEngineObject
{
  /**
   * Attaches an {@link EngineObject} to this collection.
   * 
   * @param object the source object of the attachment operation.
   */
  void attach(EngineObject object);

  /**
   * Detaches an {@link EngineObject} from the collection.
   * 
   * @param object the source object of the detachment operation.
   */
  void detach(EngineObject object);

  /**
   * Retrieve a reference on an object by index.
   * 
   * @param index the index of the {@link EngineObject} to retrieve in the collection.
   * @return a reference on the attached object at the specified index.
   */
  EngineObject getAttachedAt(int index);

  /**
   * Get the number of objects attached to the collection.
   * 
   * @return the number of attached objects.
   */
  int getAttachedCount();
}
