package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.NativeCallback;
import com.zensatro.myscript.internal.engine.NativeFunctionCallInterface;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;
import com.zensatro.myscript.internal.engine.voUserObjectInitializer;

/**
 * Engine object created from the Java side, whose native peer notifies this object when it is destroyed.
 */
public class UserObject extends EngineObject
{
  /**
   * Defines the callback invoked when peer is being destroyed.
   */
  static final class OnDestroyCallback extends NativeCallback
  {
    /** The object on which the method is called. */
    private final UserObject target;

    /** The callback's call interface. */
    private final CallInterface callInterface;

    /**
     * Creates an OnDestroyCallback for the specified object.
     * @param target the object on which the method is called.
     */
    public OnDestroyCallback(final UserObject target)
    {
      this.target = target;
      callInterface = new CallInterface();
    }

    @Override
    protected final NativeFunctionCallInterface getCallInterface()
    {
      return callInterface;
    }

    @Override
    protected final void invoke()
    {
      // Both native arguments are read in signature order before the Java handler runs, even
      // though their values are unused.
      callInterface.engine.get();
      callInterface.target.get();
      // Runs while the native peer is being destroyed, so the wrapper stops pointing at it.
      target.onDestroy();
      // The void return is set last, after the handler has finished.
      callInterface.retval.set();
    }

    /**
     * Defines the signature of the callback which is invoked by the engine.
     */
    static final class CallInterface extends NativeFunctionCallInterface
    {
      /** Indicates a <code>void</code> return type. */
      final NativeFunctionCallInterface.Void retval = new NativeFunctionCallInterface.Void(this);

      /** Handles the engine handle contained in the argument list. */
      final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

      /** Handles the object on which the method is called. */
      final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

      private CallInterface()
      {
      }
    }
  }

  /** The callback to invoke when the peer is being destroyed. */
  final OnDestroyCallback onDestroyCallback;

  /**
   * Creates an UserObject with the specified parent.
   *
   * @param engine the parent engine
   */
  protected UserObject(Engine engine)
  {
    super(engine);
    // The callback is created here but only registered with native code in init.
    onDestroyCallback = new OnDestroyCallback(this);
  }

  private void onDestroy()
  {
    // Clearing the reference keeps this wrapper from using a native object that no longer exists.
    reference = 0;
  }

  @Override
  protected void finalize()
  {
    // Releases the callback when the wrapper is collected, so the native side cannot call back
    // into a freed callback.
    onDestroyCallback.destroy();
  }

  protected void init()
  {
    // The callback must be initialized before its address is read on the next lines.
    onDestroyCallback.initialize();

    final voUserObjectInitializer initializer = new voUserObjectInitializer();

    // No user parameter is passed to the native peer.
    initializer.userParam.set(0L);
    initializer.onDestroy.set(onDestroyCallback.getAddress());

    // Until this call the reference is unset; subclasses must call init before using the object.
    reference = Library.createObject(engine.getNativeReference(), VO_ENGINE_T.VO_UserObject.getValue(), new Pointer(initializer));
  }
}
