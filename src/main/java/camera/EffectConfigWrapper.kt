package camera

/** The camera configuration handed to the effect renderer as its input/config. */
class EffectConfigWrapper(val configurator: CameraConfigurator)
